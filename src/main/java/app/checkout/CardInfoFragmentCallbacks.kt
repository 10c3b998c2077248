package app.checkout

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.braintreepayments.cardform.OnCardFormSubmitListener
import com.braintreepayments.cardform.utils.CardType
import com.braintreepayments.cardform.view.CardEditText
import com.braronia.app.checkout.cardInfo.CardInfoFragment

/** The card form's own events on the card screen, as [CheckoutCardInfoHelper] handles them for the checkout's sheet. */
class CardInfoFragmentCallbacks(val fragment: CardInfoFragment) :
    OnCardFormSubmitListener, CardEditText.OnCardTypeChangedListener {

    /**
     * A change of card type needs no action here.
     */
    override fun onCardTypeChanged(cardType: CardType) {
    }

    /** The keyboard's action key on the last field: the keyboard closes. */
    override fun onCardFormSubmit() {
        val view = fragment.binding.cardForm
        // Hiding needs the form's window token; 0 passes no flags.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
