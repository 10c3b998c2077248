package app.validation

/** Outcome of checking a delivery address against the location's delivery areas. */
object AreaValidation {
    sealed class Result

    class Success(val value: Any?) : Result()

    class Failure(val message: String?) : Result()

    /** The address is outside every area; [resId] is the message to show. */
    class AreaMinError(val resId: Int) : Result()
}
