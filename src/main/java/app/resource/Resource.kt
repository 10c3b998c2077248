package app.resource

/** Status of a [Resource]; also reachable as Resource.Status. */
typealias Status = Resource.Status

/**
 * A value on its way to the screen: loading, loaded, or failed with a message. [code] tells which of
 * a model's states a resource reports (LoadStockCoroutine: 3, the stock).
 */
data class Resource<out T>(val status: Status, val data: T? = null, val message: String? = null, val code: Int = 0) {
    enum class Status { SUCCESS, ERROR, LOADING }

    companion object {
        /**
         * A plain success carries no message and leaves code at 0.
         */
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> success(data: T?, msg: String?): Resource<T> = Resource(Status.SUCCESS, data, msg)

        /**
         * Both arguments may be left out, giving an error with no message and no data.
         */
        fun <T> error(msg: String? = null, data: T? = null): Resource<T> = Resource(Status.ERROR, data, msg)

        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)

        /**
         * Only this and the three-argument success set code; every other factory leaves it at 0.
         */
        fun <T> loading(code: Int, data: T?): Resource<T> = Resource(Status.LOADING, data, null, code)

        /**
         * The code says which of a model's states this success reports, as with loading.
         */
        fun <T> success(code: Int, data: T?, msg: String?): Resource<T> = Resource(Status.SUCCESS, data, msg, code)
    }
}
