package app.points

/** What the loyalty points screen's model hears: the points settings or balance changed. */
interface ScoreCallbacks {
    /**
     * Carries no detail of what changed.
     */
    fun onPointsChanged()
}
