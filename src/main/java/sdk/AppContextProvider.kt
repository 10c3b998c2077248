package sdk

import android.content.Context

/** The application context the SDK parts run with; null until the app sets it. */
object AppContextProvider {
    /**
     * Callers must handle null; get() returns the same value as reading context.
     */
    @JvmStatic
    var context: Context? = null

    @JvmStatic
    fun get(): Context? = context
}
