package app.checkout3

/** The payment methods are to be listed (checkout step one). */
object OpenPayMethodList : DeliveryAction()

/** A new card is to be entered; [canSaveCard] offers to keep it. */
data class SaveCardPrompt(val canSaveCard: Boolean) : DeliveryAction()

/** The payment resolution's names for a signed-in check and for card payments switched off. */
typealias BooleanResult = LoginStatus
/**
 * These are aliases only. NoChange is the very object PaymentsDisabled, so a check for either
 * matches both.
 */
typealias NoChange = PaymentsDisabled
