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
)
