/*
 * Runnable with two payload shapes chosen by kind: kind 1 forwards a transport event to
 * DefaultScheduler.schedule, kind 0 analyzes a logged click. The four untyped fields are reused by
 * both constructors, so every cast in run must match the constructor that set kind. For clicks,
 * features from the view JSON and input from button text, screen name and lowercased application
 * id feed an app-event prediction; the result is saved against the path id and, unless it is
 * "other", sent as a suggestion.
 */
package app.analytics

import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import common.MtmlPredictor
import common.TaskType
import app.crash.CrashGuard
import org.json.JSONObject
import sdk.AppContextProvider
import utility.SdkExecutor
import java.util.Locale

class ViewEventTask : Runnable {

    val target: Any
    val detail: Any
    val callback: Any
    val event: Any
    val kind: Int               // 0 ViewClickLogger, 1/else DefaultScheduler.b

    constructor(scheduler: DefaultScheduler, transportContext: TransportContext, transportScheduleCallback: TransportScheduleCallback, eventInternal: EventInternal) {
        this.kind = 1
        this.target = scheduler
        this.detail = transportContext
        this.callback = transportScheduleCallback
        this.event = eventInternal
    }

    constructor(hierarchy: JSONObject, buttonText: String, clicker: ViewClickLogger, pathId: String) {
        this.kind = 0
        this.target = hierarchy
        this.detail = buttonText
        // Path id goes into callback and the logger into event; run casts them back in this same
        // crossed order.
        this.callback = pathId
        this.event = clicker
    }

    override fun run() {
        if (kind != 0) {
            (target as DefaultScheduler).schedule(detail as TransportContext, event as EventInternal, callback as TransportScheduleCallback)
            return
        }
        // The shield check uses the logger class, not this task, matching the reportCrash target
        // below.
        if (CrashGuard.isShielded(ViewClickLogger::class.java)) return
        try {
            analyzeButton(target as JSONObject, detail as String, event as ViewClickLogger, callback as String)
        } catch (t: Throwable) {
            CrashGuard.reportCrash(ViewClickLogger::class.java, t)
        }
    }

    private fun analyzeButton(view: JSONObject, buttonText: String, clicker: ViewClickLogger, pathId: String) {
        try {
            val appId = SdkExecutor.applicationId(AppContextProvider.get()).lowercase(Locale.getDefault())
            val features = FeatureExtractor.extractFeatures(view, appId)
            val input = FeatureExtractor.buildInput(buttonText, clicker.screenName, appId)
            // A null feature set ends analysis without prediction, save or send.
            if (features == null) return
            val predictions = MtmlPredictor.predict(TaskType.MTML_APP_EVENT_PREDICTION, arrayOf(features), arrayOf(input)) ?: return
            // Only one feature/input pair is passed, so only the first prediction is used.
            val prediction = predictions[0]
            // Saved before the "other" check, so even "other" results are recorded for the path
            // id.
            PathIdResolver.save(pathId, prediction)
            if (prediction == "other") return
            SuggestionSender.send(prediction, buttonText, features)
        } catch (ignored: Exception) {
        }
    }
}
