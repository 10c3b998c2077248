package app.resource

/** A failure whose message is a string resource ([messageRes]), resolved by the screen showing it. */
class AreaMinError(val messageRes: Int? = null) : Result<Nothing>() {
    val value: Int? get() = messageRes

    /** The resource id as text, for callers that read a message. */
    val message: String? get() = messageRes?.toString()
}
