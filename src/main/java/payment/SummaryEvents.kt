package payment

import app.checkout3.DeliveryAction
import app.checkout3.RefreshEvent2

/** The summary's state that lets the order be placed: the session's checks passed. */
typealias RefreshEvent = RefreshEvent2

/** A card payment with no card chosen yet: the saved cards open. */
class CardSelected : DeliveryAction()

/** A new card is to be entered; [canSaveCard] when it may be kept for later. */
class SaveCardEvent(val canSaveCard: Boolean) : DeliveryAction()
