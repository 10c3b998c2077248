package payment

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.checkout3.CheckoutSession
import cards.CardEntity

/** The checkout's card list (CheckoutCardsFragment), which its rows and its new-card sheet hand the chosen card to. */
interface CheckoutCardsHost {
    /** The card becomes the session's card payment, and the list goes back to the step it was opened from. */
    fun useThisCard(card: CardEntity) {
        // Implementers must be Fragments; any other class throws ClassCastException here.
        val fragment = this as Fragment
        CheckoutSession.getInstance(fragment.requireContext()).setCardInfo(card)
        // Pops only after storing, so the previous step reads the new card.
        fragment.findNavController().popBackStack()
    }
}
