package app.resource

/** Outcome of a repository call: [Success] with its data or [Failure] with a message. */
sealed class Result<out T> {
    fun getOrNull(): T? = (this as? Success)?.data

    /** The failure's message; null for a success. */
    fun message(): String? = (this as? Failure)?.message
    fun errorMessage(): String? = message()

    class Success<out T>(val data: T? = null) : Result<T>() {
        val value: T? get() = data
    }

    class Failure(val message: String? = null) : Result<Nothing>()
}

typealias Success<T> = Result.Success<T>

typealias Failure = Result.Failure
