package com.braronia.app.checkout.cardInfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.cart.ui.ViewModelFactory
import app.checkout.CheckoutCardInfoFragmentArgs
import app.checkout.CheckoutViewModel
import com.braronia.app.core.models.Address
import payment.CheckoutCardsHost

/** The checkout's card sheets' names for a saved card. */
typealias Card = cards.CardEntity

/** A card the tokenize endpoint accepted: its token and the card it stands for. */
class PaymentToken(val token: Nonce, val credit: Card) {
    class Nonce(val nonce: String)
}

/** The cards tokenized in this run of the app, by their token. */
object SearchSingle {
    val cardCache = CardCache()

    class CardCache {
        private val cards = HashMap<String, PaymentToken>()

        fun putCard(nonce: String, token: PaymentToken, replace: Boolean) {
            if (replace || nonce !in cards) cards[nonce] = token
        }
    }
}

/** How a card sent from the checkout's new-card sheet ended. */
sealed class CardSubmitState {
    class Success(val card: Card?) : CardSubmitState()
    class Error(val message: String?) : CardSubmitState()
}

/** The billing address form's state: [Entered] once a postal code and address are given. */
sealed class BillingAddressState {
    class Entered(val postalCode: String?, val address: Address?) : BillingAddressState()
}

/** The new-card form's state (the sheet shows nothing for it). */
class CardFormState

/** The checkout's order state, as the card list follows it (it shows nothing for it). */
class OrderDetailActionState

/** The checkout's shared model (CheckoutActivity's). */
fun Fragment.activityViewModel(): CheckoutViewModel =
    ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application, 6))[CheckoutViewModel::class.java]

/** The parent hands the card on as its card list does ([CheckoutCardsHost.useThisCard]); any other parent refuses it. */
fun Fragment.useThisCard(card: Card) = (this as CheckoutCardsHost).useThisCard(card)

fun <F : Fragment> F.withArguments(args: CheckoutCardInfoFragmentArgs): F = apply { arguments = args.toBundle() }

/** Empties the card fields, so the card is typed again. */
fun com.braintreepayments.cardform.view.CardForm.clear() {
    cardEditText.setText("")
    expirationDateEditText.setText("")
    cvvEditText.setText("")
    postalCodeEditText.setText("")
}
