package app.models

import com.google.gson.annotations.SerializedName

/**
 * A way of ordering at a location (pickup, delivery, ...) as the checkout settings list it:
 * its own amount limits, opening state and which fees and options apply.
 */
class OrderType(@SerializedName("name") var name: String? = null) {
    @SerializedName("uuid") var uuid: String? = null
    @SerializedName("isDelivery") var isDelivery: Boolean = false
    @SerializedName("isLocked") var isLocked: Boolean = false
    @SerializedName("isTaxable") var isTaxable: Boolean = true
    @SerializedName("serviceFee") private val serviceFee: Boolean? = null
    @SerializedName("coupons") private val coupons: Boolean? = null
    @SerializedName("scheduling") private val scheduling: Boolean? = null
    @SerializedName("available") private val available: Boolean? = null
    @SerializedName("unavailableMessage") private val unavailableMessage: String? = null
    @SerializedName("minAmount") private val minAmount: Double? = null
    @SerializedName("maxAmount") private val maxAmount: Double? = null

    /** Set by the checkout on the entry the user has chosen. */
    var selected: Boolean = false

    fun getKey(): String? = uuid ?: name
    fun isAvailable(): Boolean = available != false
    fun getUnavailableMessage(): String? = unavailableMessage
    fun hasServiceFee(): Boolean = serviceFee != false
    fun allowsCoupons(): Boolean = coupons != false
    fun supportsScheduling(): Boolean = scheduling != false
    fun getMinAmountValue(): Double? = minAmount
    fun getMaxAmountValue(): Double? = maxAmount
}
