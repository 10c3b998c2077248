/*
 * Ties a back-press callback to a lifecycle. The callback is added to the dispatcher on start,
 * removed on stop, and fully detached on destroy. It registers itself as an observer on
 * construction, and each start replaces the stored cancellable with a new one.
 */
package app.backpress

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class BackPressedLifecycleObserver(
    private val dispatcher: OnBackPressedDispatcher,
    private val lifecycle: Lifecycle,
    private val callback: OnBackPressedCallback
) : LifecycleEventObserver, Cancellable {
    private var cancellable: OnBackPressedCancellable? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            // The callback goes to the end of the dispatcher's list, and the dispatcher's enabled
            // state is refreshed immediately and on every later enabled change.
            dispatcher.callbacks.addLast(callback)
            val cancellable = OnBackPressedCancellable(dispatcher, callback)
            callback.cancellables.add(cancellable)
            dispatcher.updateEnabledCallbacks()
            callback.enabledChangedCallback = dispatcher::updateEnabledCallbacks
            this.cancellable = cancellable
        } else if (event == Lifecycle.Event.ON_STOP) {
            // Stop removes the callback but keeps the observer, so the next start adds the
            // callback again.
            cancellable?.cancel();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            cancel()
        }
    }

    /**
     * After this, no further lifecycle events reach the observer, and any active registration is
     * removed.
     */
    override fun cancel() {
        lifecycle.removeObserver(this)
        callback.cancellables.remove(this)
        cancellable?.cancel()
        cancellable = null
    }
}
