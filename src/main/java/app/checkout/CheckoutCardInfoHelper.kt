/*
 * Listens to a Braintree card form: card type changes are ignored, and submitting the form hides
 * the soft keyboard from the card field's window.
 */
package app.checkout

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.ui.binding.CardFormBinding
import com.braronia.app.checkout.cardInfo.CheckoutCardInfoFragment

class CheckoutCardInfoHelper(val fragment: CheckoutCardInfoFragment) :
    com.braintreepayments.cardform.view.CardEditText.OnCardTypeChangedListener, com.braintreepayments.cardform.OnCardFormSubmitListener {

    override fun onCardTypeChanged(value: com.braintreepayments.cardform.utils.CardType) {
        // Nothing to do for this callback.
    }

    override fun onCardFormSubmit() {
        // Throws NullPointerException when the fragment's binding is null.
        val binding: CardFormBinding = fragment.binding!!
        val view = binding.cardForm.cardEditText
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
