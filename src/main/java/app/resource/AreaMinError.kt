package app.resource

/** A failure whose message is a string resource ([messageRes]), resolved by the screen showing it. */
class AreaMinError(val messageRes: Int? = null) : Result<Nothing>()
