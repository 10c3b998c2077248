package app.home

/** A screen that reloads its data when asked. */
interface ScreenRefresher {
    /**
     * The caller decides when a reload is needed; the screen fetches its data again.
     */
    fun refreshData()
}
