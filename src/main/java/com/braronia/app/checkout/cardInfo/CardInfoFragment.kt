/*
 * Collects card details in a card form and relays the view model's payment steps. Each payment
 * nonce becomes a payment-method fetch, and each lookup result becomes a published tokenize
 * result. Two AccountViewModel instances are in use: viewModel is scoped to this fragment, and
 * titleViewModel is scoped to the activity, which owns the title and the result that closes the
 * screen. A billing-address event received while resumed switches the form from a postal code to a
 * full billing address.
 */
package com.braronia.app.checkout.cardInfo

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.checkout.AccountViewModel
import app.checkout.CardInfoFragmentArgs
import app.checkout.CardInfoFragmentCallbacks
import app.checkout.CardInfoFragmentClickListener
import com.braronia.app.R
import com.braronia.app.core.eventbus.BillAddressRequiredEvent
import com.braronia.app.core.models.Address
import app.ui.binding.CardFormBinding
import app.cart.ui.ViewModelFactory
import logging.Logger2 as Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppUtils

/**
 * Fragment that collects card details in a CardForm, with an optional billing address.
 */
class CardInfoFragment : BaseFragment2() {
    /**
     * Scoped to this fragment, so it is a different instance from the activity's model returned by
     * titleViewModel.
     */
    private val viewModel: AccountViewModel by viewModels {
        ViewModelFactory(requireActivity().application, 5)
    }

    private var _binding: CardFormBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, because _binding is null then.
     */
    val binding get() = _binding!!


    private val navArgs: CardInfoFragmentArgs by navArgs()

    override fun baseViewModel(): BaseViewModel? = null

    override fun onSetup() {
        // Starts with billingAddressRequired false, so the postal code is required until a
        // billing-address event arrives.
        configureCardForm(false)

    }

    override fun getRootView(): View {
        return binding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        _binding = CardFormBinding.inflate(inflater, container, false)

        // These observers are tied to the view's lifecycle, so they stop when the view is
        // destroyed, even though the fragment and its model live on.
        viewModel.paymentNonce.observe(viewLifecycleOwner) { payment ->
            viewModel.fetchPaymentMethod(
                payment
            )
        }
        viewModel.threeDSecureLookup.observe(viewLifecycleOwner) { lookup ->
            viewModel.publishTokenizeResult(
                lookup
            )
        }
        // A null address is ignored, and the fields keep their current text.
        viewModel.billingAddress.observe(viewLifecycleOwner) { address ->
            if (address != null) {
                fillAddress(address)
            }
        }
        // This observer and the country observer both write lblCardInfo, so whichever emits last
        // sets its text.
        viewModel.selectedState.observe(viewLifecycleOwner) {
            val country = it.countryName
            binding.lblCardInfo.text = getString(R.string.edit_state, country)
        }
        viewModel.selectedCountry.observe(viewLifecycleOwner) {
            val country = it.countryName
            binding.lblCardInfo.text = getString(R.string.edit_country, country)
        }

        // Carries the activity model's transaction state into this fragment's model, linking the
        // two instances.
        titleViewModel().transactionState.observe(viewLifecycleOwner) { value ->
            viewModel.handleTransactionResult(value)
        }

        // Hide the postal code and card number icons
        binding.cardForm.setPostalCodeIcon(0)
        binding.cardForm.setCardNumberIcon(0)
        // Submit and card-type changes each get their own callback instance.
        binding.cardForm.setOnCardFormSubmitListener(
            CardInfoFragmentCallbacks(this@CardInfoFragment)
        )
        binding.cardForm.setOnCardTypeChangedListener(
            CardInfoFragmentCallbacks(this@CardInfoFragment)
        )
        // A digits-only keyboard with the password variation, so the CVV is masked as it is typed.
        binding.cardForm.cvvEditText.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // One listener class serves both views, and the second argument tells the two apart.
        binding.submitButton.setOnClickListener(CardInfoFragmentClickListener(this@CardInfoFragment, 0))
        binding.errorText.setOnClickListener(CardInfoFragmentClickListener(this@CardInfoFragment, 1))
        // Sets the title on the activity's model, whose observer in the activity copies it into
        // the toolbar.
        titleViewModel().setTitle(getString(R.string.title_add_payment))


        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /** The card screen's model (the activity's), which shows the title and closes the screen. */
    fun titleViewModel(): AccountViewModel =
        ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application, 5))[AccountViewModel::class.java]

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Registration lasts only while the fragment is resumed, so events posted while it is
        // paused never reach this fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    /**
     * Event Bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBillAddressEvent(event: BillAddressRequiredEvent?) {
        // Runs on the main thread. It reveals the billing address section, records the requirement
        // on the model, and rebuilds the form so the card itself no longer requires a postal code.
        Logger.debug("BillAddressRequiredEvent received")
        binding.layoutBillingAddress.visibility = View.VISIBLE
        binding.lblCardInfo.visibility = View.VISIBLE
        viewModel.isBillingAddressRequired = true
        configureCardForm(true)
    }

    private fun configureCardForm(billingAddressRequired: Boolean) {
        val cardForm = binding.cardForm
        cardForm.cardRequired(true)
            .expirationRequired(true)
            .cvvRequired(true)
            .postalCodeRequired(!billingAddressRequired)
            .mobileNumberRequired(false)
            .actionLabel("DONE")
        cardForm.cardEditText.setMask(false)
        cardForm.setup(requireActivity())
        // canSaveCard true with forceSaveCard false shows the checkbox, and forceSaveCard true
        // hides it whatever canSaveCard is.
        binding.cbxSaveCard.visibility =
            if (navArgs.forceSaveCard || !navArgs.canSaveCard) View.GONE else View.VISIBLE
    }

    private fun fillAddress(address: Address) {
        // A null formatted address or zip code becomes an empty string, so setText never receives
        // null.
        binding.addressField.setText(
            AppUtils.formatFullAddress(
                address, false, 1
            ) ?: ""
        )
        binding.postalCodeField.setText(address.zipCode ?: "")
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
