package app.checkout3

/** Card payments are switched off for the location. */
object PaymentsDisabled : DeliveryAction()

/** A card payment needs to know whether the customer is signed in. */
data class LoginStatus(val loggedIn: Boolean) : DeliveryAction()
