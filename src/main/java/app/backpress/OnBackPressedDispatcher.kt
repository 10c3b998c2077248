package app.backpress

/** Keeps the registered back-press callbacks, the newest last, and whether any is enabled. */
class OnBackPressedDispatcher {
    val callbacks = ArrayDeque<OnBackPressedCallback>()
    var currentCallback: OnBackPressedCallback? = null
    var hasEnabledCallbacks = false

    /**
     * Call this after a callback is added, removed or toggled; hasEnabledCallbacks is not updated
     * otherwise.
     */
    fun updateEnabledCallbacks() {
        hasEnabledCallbacks = callbacks.any { it.enabled }
    }
}
