package app.payment

import cards.CardEntity

/**
 * Constant names stay lowercase because name() and valueOf use them exactly as written.
 */
enum class PaymentType { cash, creditcard }

/** Where a cash payment is made. */
enum class PaymentHint { upon_delivery, at_location }

/** A way to pay offered at checkout; a card method carries the chosen saved card. */
class PaymentMethod {
    var code: String? = null
    var type: PaymentType? = null
    var enabled = false
    var label: String? = null
    var hint: PaymentHint? = null
    var cardEntity: CardEntity? = null
    var restricted = false

    val isCardPayment: Boolean get() = type == PaymentType.creditcard
}
