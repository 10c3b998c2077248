package app.models

/** The location's delivery fees (dollars) and the areas it delivers to. */
class DeliveryAreas(
    var flatFee: Double? = null,
    var percentFee: Double? = null,
    var threshold: Double? = null,
    var globalFee: Double? = null,
    var fallbackFee: Double? = null,
    var areas: ArrayList<DeliveryArea>? = null,
)
