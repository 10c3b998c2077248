package app.models

import com.google.gson.annotations.SerializedName

/** The delivery zones of a menu and its fees, in dollars: per area, global, fallback, flat or percent. */
class DeliveryAreas(
    @SerializedName("areas") var areas: ArrayList<DeliveryArea>? = null,
    @SerializedName("globalFee") var globalFee: Double? = null,
    @SerializedName("fallbackFee") var fallbackFee: Double? = null,
    @SerializedName("flatFee") var flatFee: Double? = null,
    @SerializedName("percentFee") var percentFee: Double? = null,
    @SerializedName("threshold") var threshold: Double? = null,
)
