/*
 * Logging front end whose level-specific methods all funnel into prepareLog, which picks up a
 * one-shot per-thread tag, builds the final message text and hands it to the abstract log that
 * subclasses implement. The debug, error and warn variants differ only in the Android priority
 * they pass and in whether an exception, a format string or both are supplied. A tag placed in
 * explicitTag applies to the next prepareLog call on that thread only.
 */
package logging

import android.util.Log

abstract class LogTree {
    /**
     * Per-thread tag, so concurrent threads never see each other's tag; prepareLog reads it and
     * removes it, leaving null for later calls.
     */
    val explicitTag = ThreadLocal<String>()

    open fun debug(e: java.lang.Exception?) {
        prepareLog(Log.DEBUG, e, null)
    }

    open fun debugWithException(e: java.lang.Exception?, format: String?, vararg args: Any?) {
        prepareLog(Log.DEBUG, e, format, *args)
    }

    open fun debugFormatted(format: String?, vararg args: Any?) {
        prepareLog(Log.DEBUG, null, format, *args)
    }

    open fun error(e: java.lang.Exception?) {
        prepareLog(Log.ERROR, e, null)
    }

    open fun errorWithException(e: java.lang.Exception?, format: String?, vararg args: Any?) {
        prepareLog(Log.ERROR, e, format, *args)
    }

    open fun errorFormatted(format: String?, vararg args: Any?) {
        prepareLog(Log.ERROR, null, format, *args)
    }

    open fun warn(e: java.lang.Exception?) {
        prepareLog(Log.WARN, e, null)
    }

    /**
     * Uses a fixed format with one %s, so the first argument fills it.
     */
    open fun warnParseFailure(vararg args: Any?) {
        prepareLog(Log.WARN, null, "cannot parse next page from %s", *args)
    }

    abstract fun log(priority: Int, tag: String?, message: String, t: java.lang.Exception?)
    fun prepareLog(priority: Int, e: Exception?, message: String?, vararg args: Any?) {
        // Take the tag set for this call and clear it.
        var tag = explicitTag.get()
        // Removing the tag here keeps it from leaking into the next log call on the same thread.
        if (tag != null) {
            explicitTag.remove()
        }
        var errorMessage: String
        if (message == null || message.isEmpty()) {
            if (e == null) {
                // With debug(null) or error(null) both inputs are absent, so log is never called.
                return  // Swallow message if it's null and there's no throwable.
            } else {
                val sw = java.io.StringWriter(256)
                val pw = java.io.PrintWriter(sw, false)
                e.printStackTrace(pw)
                pw.flush()
                errorMessage = sw.toString()
            }
        } else {
            errorMessage = message
            // Formatting runs only when arguments exist, so a message such as "100% done" with no
            // args is logged literally instead of failing in String.format.
            if (args.isNotEmpty()) {
                errorMessage = String.format(message, *args)
            }
            if (e != null) {
                val sw = java.io.StringWriter(256)
                val pw = java.io.PrintWriter(sw, false)
                e.printStackTrace(pw)
                pw.flush()
                // Result is the message, a newline, then the full stack trace; the exception is
                // still passed to log as well.
                errorMessage = StringBuilder()
                    .append(errorMessage)
                    .append("\n")
                    .append(sw.toString())
                    .toString()
            }
        }
        log(priority, tag, errorMessage, e)
    }
}
