package common

/** Runs the on-device event model; this app ships no model, so there is never a prediction. */
object MtmlPredictor {
    /**
     * Always returns null, whatever the inputs are; callers must treat null as no prediction.
     */
    @JvmStatic
    fun predict(task: TaskType, features: Array<FloatArray>, texts: Array<String>): Array<String>? = null
}
