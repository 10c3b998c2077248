package app.models

/**
 * The delivery estimate for an address: its time ([dateTime], UTC), the fee bounds and when it
 * was made ([timestamp], ms).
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
