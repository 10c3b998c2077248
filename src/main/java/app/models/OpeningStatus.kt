package app.models

/** Whether the location is open, its hours per kind of order, and the time slot chosen. */
class OpeningStatus(
    var status: String? = null,
    var isOpenNow: Boolean? = null,
    var message: String? = null,
    var deliveryHours: ArrayList<String>? = null,
    var pickupHours: ArrayList<String>? = null,
    var dayLabel: String? = null,
    var time: String? = null,
)
