package app.util

/**
 * Thread-safe lazily computed value.
 *
 * The stored function runs once, under `synchronized(this)`, with the given argument;
 * its result is cached and the function is released.
 */
abstract class LazyValue {
    @Volatile
    var value: Any? = null

    var bWithOutState: Function1<Any?, Any?>? = null

    fun getOrCompute(thisObj: Any?): Any? {
        // Fast path without locking. A null result is never cached, so a function returning null
        // runs on every call.
        value?.let { return it }

        synchronized(this) {
            var result = value
            if (result == null) {
                // Throws if no function was set.
                result = bWithOutState!!.invoke(thisObj)
                value = result
                // Drops the function so anything it captured can be collected.
                if (result != null) bWithOutState = null
            }
            return result
        }
    }
}
