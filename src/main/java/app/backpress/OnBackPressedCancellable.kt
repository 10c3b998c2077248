/*
 * Undoes one callback registration and notifies the dispatcher once so it can recompute its
 * enabled callbacks.
 */
package app.backpress

class OnBackPressedCancellable(
    private val dispatcher: OnBackPressedDispatcher,
    private val callback: OnBackPressedCallback
) : Cancellable {
    override fun cancel() {
        dispatcher.callbacks.remove(callback)
        if (dispatcher.currentCallback == callback) {
            dispatcher.currentCallback = null
        }
        callback.cancellables.remove(this)
        // The hook fires once so the dispatcher recomputes its state, and is then cleared so later
        // enabled changes no longer reach it.
        callback.enabledChangedCallback?.invoke()
        callback.enabledChangedCallback = null
    }
}
