package config

/** Whether caught crashes are reported; off unless the app turns it on. */
object CrashPolicy {
    @JvmStatic
    var reportingEnabled: Boolean = false

    @JvmStatic
    fun isReportingEnabled(): Boolean = reportingEnabled
}
