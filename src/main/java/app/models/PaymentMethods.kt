package app.models

import com.google.gson.annotations.SerializedName

/** Which ways to pay a menu's checkout offers: each "on" or "off". */
class PaymentMethods(
    @SerializedName("card") var cardStatus: String? = null,
    @SerializedName("cashDelivery") var deliveryStatus: String? = null,
    @SerializedName("cashPickup") var pickupStatus: String? = null,
)
