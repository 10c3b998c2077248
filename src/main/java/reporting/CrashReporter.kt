package reporting

import android.util.Log

/** Writes a caught throwable to the log. */
object CrashReporter {
    @JvmStatic
    fun report(throwable: Throwable) {
        // Only logs at warning level; nothing leaves the device from here.
        Log.w("CrashReporter", throwable)
    }
}
