package app.compat

/** Entry points of the measurement requests this build has no platform form for; they do nothing. */
object MeasurementUnsupported {
    /**
     * The bodies are empty, so calls are accepted and have no effect.
     */
    fun request() {}

    fun webSource() {}

    fun deletion() {}
}
