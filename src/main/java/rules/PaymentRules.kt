package rules

import app.models.PaymentMethods

/** Rules read from a store's payment settings. */
object PaymentRules {
    /** Card payments are off unless one of the settings turns the card "on". */
    @JvmStatic
    fun arePaymentsDisabled(settings: ArrayList<PaymentMethods>): Boolean =
        settings.none { "on" == it.cardStatus }
}
