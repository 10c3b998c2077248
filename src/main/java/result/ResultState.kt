package result

/** Whether a check or an action succeeded, with its data and the message (text or string id) to show. */
data class ResultState(
    val success: Boolean,
    val data: Any? = null,
    val message: String? = null,
    val messageRes: Int? = null,
) {
    /** The checks' names for [success]. */
    val status: Boolean get() = success
    /**
     * Both names read the same field, so they never differ from success.
     */
    val isSuccessful: Boolean get() = success
}
