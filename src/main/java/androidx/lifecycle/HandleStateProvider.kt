package androidx.lifecycle

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

/** Gives the registry [store]'s keys and values when it saves; [kind] 1 marks a restored store. */
class HandleStateProvider(@JvmField val store: SavedStateStore, @JvmField val kind: Int) :
    SavedStateRegistry.SavedStateProvider {
    /**
     * The bundle is built at each save, so it holds the store's values at that moment, not at
     * registration.
     */
    override fun saveState(): Bundle = SavedStateStore.saveState(store)
}
