package app.analytics

import org.json.JSONObject

/** Builds the model inputs of a click. */
object FeatureExtractor {
    /** Dense features need the SDK's downloaded rules, which this app has not, so there are none. */
    @JvmStatic
    fun extractFeatures(view: JSONObject, appId: String): FloatArray? = null

    /**
     * Lower-cased, so labels that differ only by case give one input: screen Home, app A and text
     * OK give "home | a, ok".
     */
    @JvmStatic
    fun buildInput(buttonText: String, screenName: String, appId: String): String =
        "$screenName | $appId, $buttonText".lowercase()
}
