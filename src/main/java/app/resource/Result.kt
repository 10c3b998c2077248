package app.resource

/** Outcome of a repository call: [Success] with its data or [Failure] with a message. */
sealed class Result<out T> {
    /**
     * Null for any failure, and also for a success that holds no data.
     */
    fun getOrNull(): T? = (this as? Success)?.data

    /** The failure's message; null for a success. */
    fun message(): String? = (this as? Failure)?.message
    /**
     * Same value as message(), so it is null for a success and for an AreaMinError too.
     */
    fun errorMessage(): String? = message()

    /** A success's data through [block]; any other result stays as it is. */
    @Suppress("UNCHECKED_CAST")
    fun <R> transform(block: (T?) -> Result<R>): Result<R> = if (this is Success) block(data) else this as Result<R>

    /**
     * Data may be null even on success; value and item both read the same data.
     */
    class Success<out T>(val data: T? = null) : Result<T>() {
        val value: T? get() = data
        val item: T? get() = data
    }

    /**
     * Typed Result<Nothing>, so through out T it stands in for a result of any data type.
     */
    class Failure(val message: String? = null) : Result<Nothing>()

    /** A failure whose message is a string resource ([messageRes]), resolved by the screen showing it. */
    class AreaMinError(val messageRes: Int? = null) : Result<Nothing>() {
        /**
         * message() gives null for this kind, since it is not a Failure; read messageRes or
         * message here instead.
         */
        val value: Int? get() = messageRes

        /** The resource id as text, for callers that read a message. */
        val message: String? get() = messageRes?.toString()
    }
}

typealias Success<T> = Result.Success<T>

typealias Failure = Result.Failure
