package app.checkout3

/** What the checkout does next after a payment method is picked. */
sealed class DeliveryAction
