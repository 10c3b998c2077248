package app.models

import com.google.gson.annotations.SerializedName

/**
 * The delivery estimate for an address (a [BaseResponse]: status, code, message): its time
 * ([dateTime], UTC), the asap fee and the subtotal above which it is waived ([startTime],
 * [endTime]), the quoted [amount] and when it was fetched ([fetchedAt], ms, set by the app).
 */
data class AddressRequest(
    val dateTime: String?,
    val startTime: Long?,
    val endTime: Long?,
    val deliveryFee: Long?,
    val message: String?,
    val timeZone: String?,
    val timestamp: Long
) {
    /** The outcome as the estimate endpoint reports it: status, error code and quoted amount. */
    var status: String? = null
    var code: String? = null
    var amount: Long? = null
    /** When the app received this estimate (ms). */
    var fetchedAt: Long? = null
}
