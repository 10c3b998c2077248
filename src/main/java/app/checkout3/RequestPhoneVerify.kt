/*
 * Delivery action carrying an optional phone number and an optional payment hint.
 */
package app.checkout3

import app.payment.PaymentHint

internal data class RequestPhoneVerify(
    val phone: String?,
    val cashType: PaymentHint?
) : DeliveryAction()
