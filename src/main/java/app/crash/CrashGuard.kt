package app.crash

import config.CrashPolicy
import crashtypes.CrashReason
import reporting.CrashReporter
import reports.CrashReportBuilder
import java.util.Collections
import java.util.WeakHashMap

/**
 * Global crash guard.
 *
 * When enabled, objects whose code threw are recorded in a weakly held set, and the
 * throwable is reported through [CrashReportBuilder] if crash reporting is enabled.
 */
object CrashGuard {

    /** Objects recorded by the crash guard; held weakly. */
    val shieldedObjects =
        Collections.newSetFromMap<Any>(WeakHashMap())

    /** Whether crash guard is active (default: disabled). */
    var enabled: Boolean = false

    /**
     * Records the object and reports the throwable.
     *
     * @param anchor the object whose code threw.
     * @param throwable the throwable that caused the crash.
     */
    fun reportCrash(anchor: Any, throwable: Throwable) {
        // While disabled nothing is recorded or reported, so isShielded stays false for new
        // objects.
        if (!enabled) return
        // The set is weakly keyed, so recording an object does not keep it alive once other
        // references drop.
        shieldedObjects.add(anchor)

        // Recording happens even when reporting is off; only the reports depend on the policy.
        if (CrashPolicy.isReportingEnabled()) {
            CrashReporter.report(throwable)

            // The throwable goes to two outlets: the reporter above and a report tagged
            // CrashShield.
            CrashReportBuilder.create(throwable, CrashReason.CrashShield)
                .send()
        }
    }

    /** Returns true if the given object is currently recorded by the crash guard. */
    fun isShielded(anchor: Any): Boolean = anchor in shieldedObjects
}
