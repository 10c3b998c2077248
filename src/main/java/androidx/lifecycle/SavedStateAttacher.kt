package androidx.lifecycle

import androidx.savedstate.SavedStateRegistry
import java.io.Closeable

/**
 * Attaches a [SavedStateStore] to a lifecycle and registers its state provider under [key].
 */
class SavedStateAttacher(@JvmField val handle: SavedStateStore, @JvmField val key: String) :
    LifecycleEventObserver, Closeable {
    /**
     * True from attach until ON_DESTROY; prevents registering the provider twice.
     */
    @JvmField
    var attached = false

    /**
     * Observes [lifecycle] and registers the store's provider with [registry].
     *
     * @throws IllegalStateException if already attached.
     */
    fun attach(lifecycle: Lifecycle, registry: SavedStateRegistry) {
        if (attached) {
            throw IllegalStateException("Already attached to lifecycleOwner")
        }
        attached = true
        lifecycle.addObserver(this)
        val saveStateProvider: HandleStateProvider = handle.provider
        registry.registerSavedStateProvider(key, saveStateProvider)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Clearing the flag on destroy lets attach be called again for a new lifecycle.
        if (event == Lifecycle.Event.ON_DESTROY) {
            attached = false
            source.lifecycle.removeObserver(this)
        }
    }

    /**
     * Closing neither detaches the observer nor unregisters the provider.
     */
    override fun close() = Unit // no-op

}
