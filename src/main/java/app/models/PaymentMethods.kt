package app.models

/** Which payment methods the location takes: each "on" or "off". */
class PaymentMethods(
    var cardStatus: String? = null,
    var deliveryStatus: String? = null,
    var pickupStatus: String? = null,
)
