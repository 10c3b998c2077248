package app.models

import com.google.gson.annotations.SerializedName

/** Whether the store is open now ("open"), its message, and the hours orders may be scheduled in. */
class OpeningStatus(
    @SerializedName("status") var status: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("isOpenNow") var isOpenNow: Boolean? = null,
    @SerializedName("dayLabel") var dayLabel: String? = null,
    @SerializedName("time") var time: String? = null,
    @SerializedName("scheduledTime") var scheduledTime: String? = null,
    @SerializedName("interval") var interval: Int? = null,
    @SerializedName("pickupHours") var pickupHours: ArrayList<String>? = null,
    @SerializedName("deliveryHours") var deliveryHours: ArrayList<String>? = null,
)
