/*
 * Wraps the click listener already set on a view: each click first runs that listener, then
 * describes the clicked view and hands it to a background ViewEventTask. Weak references mean a
 * collected tracked view or root silently ends handling. CrashGuard is checked before each stage
 * and receives any Throwable raised.
 */
package app.analytics

import android.view.View
import app.crash.CrashGuard
import listeners.ListenerLookup
import org.json.JSONObject
import utility.SdkExecutor
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Click listener that builds a structured description of the clicked view and
 * forwards it for analysis + suggestion sending.
 */
class ViewClickLogger(rootView: View, viewId: View, screen: String) : View.OnClickListener {

    /**
     * Read once at construction from the root view, so a listener set on it later is not chained.
     */
    val delegate: View.OnClickListener? = ListenerLookup.existingListener(rootView)
    val trackedViewRef: WeakReference<View> = WeakReference(viewId)
    val rootRef: WeakReference<View> = WeakReference(rootView)
    /**
     * Example: "MainActivity" becomes "main" after lowercasing and removing every "activity"
     * substring.
     */
    val screenName: String = screen.lowercase(Locale.getDefault()).replace("activity", "")

    override fun onClick(view: View) {
        if (CrashGuard.isShielded(this)) return
        try {
            delegate?.onClick(view)
            handleClick()
        } catch (t: Throwable) {
            CrashGuard.reportCrash(this, t)
        }
    }

    fun handleClick() {
        if (CrashGuard.isShielded(this)) return
        try {
            val interactiveView = trackedViewRef.get() ?: return
            val rootView = rootRef.get() ?: return
            try {
                val text = ViewDescriber.buttonText(rootView)

                // A null path id ends handling before any JSON is built or task queued.
                val pathId = PathIdResolver.resolve(rootView, text) ?: return

                // Skipped ids and texts never reach the executor.
                if (SuggestionSender.shouldSkip(pathId, text)) return

                val hierarchy = JSONObject()
                hierarchy.put("view", ViewDescriber.buildHierarchy(interactiveView, rootView))
                hierarchy.put("screenname", screenName)

                val runnable = ViewEventTask(hierarchy, text, this, pathId)
                if (!CrashGuard.isShielded(this)) {
                    try {
                        SdkExecutor.execute(runnable)
                    } catch (t: Throwable) {
                        CrashGuard.reportCrash(this, t)
                    }
                }
            } catch (ignored: Exception) {
            }
        } catch (t: Throwable) {
            CrashGuard.reportCrash(this, t)
        }
    }

    companion object {
        @JvmField
        val sentEvents: HashSet<String> = HashSet()
    }
}
