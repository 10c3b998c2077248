package app.analytics

import android.util.Log
import utility.SdkExecutor

/** Passes on the events predicted for clicks. */
object SuggestionSender {
    /** True when the path was predicted before; a prediction other than "other" is sent again. */
    @JvmStatic
    fun shouldSkip(pathId: String, text: String): Boolean {
        val predicted = PathIdResolver.find(pathId) ?: return false
        // The send runs on SdkExecutor with no features. A path predicted "other" is skipped but
        // sends nothing.
        if (predicted != "other") SdkExecutor.execute { send(predicted, text, FloatArray(0)) }
        return true
    }

    /** Records the event once in ViewClickLogger.sentEvents and logs it. */
    @JvmStatic
    fun send(prediction: String, buttonText: String, features: FloatArray) {
        // add tells whether the prediction is new, so each prediction is logged once while it
        // stays in sentEvents.
        val added = synchronized(ViewClickLogger.sentEvents) { ViewClickLogger.sentEvents.add(prediction) }
        if (added) Log.d("SuggestionSender", "$prediction: $buttonText")
    }
}
