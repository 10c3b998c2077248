package app.checkout

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.cart.ui.ViewModelFactory
import app.event.Event
import app.resource.Resource
import app.resource.Status
import com.braronia.app.checkout.cardInfo.CardInfoFragment
import com.braronia.app.core.models.Address
import kotlinx.coroutines.launch

/**
 * The card screen's clicks: kind 0 is the submit button (the card goes to the tokenize endpoint
 * through [CardFormSubmitJob]; a failure shows in the error text), kind 1 the error text (hides it).
 */
class CardInfoFragmentClickListener(val fragment: CardInfoFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val binding = fragment.binding
        // Any kind but 0 only hides the error text.
        if (kind != 0) {
            binding.errorText.visibility = View.GONE
            return
        }
        val cardForm = binding.cardForm
        // An invalid form is validated so its field errors show, and nothing is sent.
        if (!cardForm.isValid) {
            cardForm.validate()
            return
        }
        // The model is scoped to this fragment and lives as long as it does.
        val viewModel = ViewModelProvider(fragment, ViewModelFactory(fragment.requireActivity().application, 5))[AccountViewModel::class.java]
        val args = CardInfoFragmentArgs.fromBundle(fragment.requireArguments())
        // The billing address goes with the card once the form asks for it.
        val address = if (binding.layoutBillingAddress.visibility == View.VISIBLE) {
            Address(address = binding.addressField.text.toString(), zipCode = binding.postalCodeField.text.toString())
        } else null
        // A forced save applies even when the box is unchecked.
        val saveCard = args.forceSaveCard() || binding.cbxSaveCard.isChecked
        // The previous error is hidden before each try.
        binding.errorText.visibility = View.GONE
        // Launched in the view's lifecycle scope, so leaving the view cancels the submit.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            CardFormSubmitJob(viewModel, cardForm, address, saveCard)()
            // peekContent reads the state without consuming the event, so others still receive it.
            // The view check keeps a destroyed binding from being touched.
            val resource = (viewModel.billingState.value as Event<*>?)?.peekContent() as Resource<*>?
            if (resource?.status == Status.ERROR && fragment.view != null) {
                fragment.binding.errorText.text = resource.message
                fragment.binding.errorText.visibility = View.VISIBLE
            }
        }
    }
}
