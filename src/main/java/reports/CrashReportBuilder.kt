package reports

import android.util.Log
import crashtypes.CrashReason

/** One crash report, tagged with its reason; send writes it to the log. */
class CrashReportBuilder(val throwable: Throwable, val reason: CrashReason) {
    fun send() {
        // The reason's enum name becomes the log message under tag CrashReport.
        Log.e("CrashReport", reason.name, throwable)
    }

    companion object {
        @JvmStatic
        fun create(throwable: Throwable, reason: CrashReason) = CrashReportBuilder(throwable, reason)
    }
}
