package app.models

import com.google.gson.annotations.SerializedName

/**
 * The delivery estimate for an address (a [BaseResponse]: status, code, message): its time
 * ([dateTime], UTC), the asap fee and the subtotal above which it is waived ([startTime],
 * [endTime]), the quoted [amount] and when it was fetched ([fetchedAt], ms, set by the app); the
 * address form tags it with the [id] and [defaultAddress] flag of the address it was made for.
 */
data class AddressRequest(
    @SerializedName("dateTime") val dateTime: String? = null,
    @SerializedName("startTime") val startTime: Long? = null,
    @SerializedName("endTime") val endTime: Long? = null,
    @SerializedName("amount") val amount: Long? = null,
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("timeZone") val timeZone: String? = null,
    @Transient var fetchedAt: Long = 0,
) : BaseResponse(null, null, null, null) {
    /**
     * The address form sets id and defaultAddress after the response is parsed; the constructor
     * never fills them. fetchedAt is transient, so Gson skips it and it stays 0 until the app sets
     * it.
     */
    var id: String? = null
    var defaultAddress: Boolean? = null

    /** The fetch time under the name the cart reads (0: never fetched). */
    val timestamp: Long get() = fetchedAt
}
