package app.models

import com.google.gson.annotations.SerializedName

/** A way to receive an order at a menu (pickup, delivery ...), with its limits and options. */
class OrderType(@SerializedName("label") var label: String? = null) {
    @SerializedName("uuid") var uuid: String? = null
    @SerializedName("isDelivery") var isDelivery: Boolean = false
    @SerializedName("isLocked") var isLocked: Boolean = false
    /**
     * The JSON key is "taxable"; null means the server did not say.
     */
    @SerializedName("taxable") var isTaxable: Boolean? = null
    @SerializedName("minOrderAmount") var minOrderAmount: Double? = null
    @SerializedName("maxOrderAmount") var maxOrderAmount: Double? = null
    @SerializedName("hasServiceFee") var serviceFee: Boolean? = null
    @SerializedName("allowCoupons") var coupons: Boolean? = null
    @SerializedName("allowScheduling") var scheduling: Boolean? = null
    @SerializedName("available") var available: Boolean? = null
    @SerializedName("unavailableMessage") var unavailableText: String? = null

    /** Set on the one the user picked. */
    @Transient var selected: Boolean = false

    /**
     * Falls back to the label when the server sends no uuid, so two types without uuids and with
     * equal labels share a key.
     */
    fun getKey(): String? = uuid ?: label
    fun getMinAmountValue(): Double? = minOrderAmount
    fun getMaxAmountValue(): Double? = maxOrderAmount
    fun hasServiceFee(): Boolean? = serviceFee
    fun allowsCoupons(): Boolean? = coupons
    /**
     * Only an explicit true allows scheduling.
     */
    fun supportsScheduling(): Boolean = scheduling == true
    /**
     * Only an explicit false makes the type unavailable; null counts as available.
     */
    fun isAvailable(): Boolean = available != false
    fun getUnavailableMessage(): String? = unavailableText
    /** The name shown for it (checkout step one). */
    fun displayName(): String? = label
    val name: String? get() = label
    val isSelected: Boolean get() = selected

    /**
     * These ints are separate from isDelivery and are not read from JSON.
     */
    companion object {
        /** How the order is received: at the location or delivered. */
        const val PICKUP = 0
        const val DELIVERY = 1
    }
}
