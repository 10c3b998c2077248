/*
 * Delivery action wrapping an optional payment method, printed as Success(method=...).
 */
package app.checkout3

import app.payment.PaymentMethod

internal data class SuccessMethod(
    val method: PaymentMethod?
) : DeliveryAction() {
    override fun toString(): String = "Success(method=$method)"
}
