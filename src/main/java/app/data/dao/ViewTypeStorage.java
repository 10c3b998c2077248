package app.data.dao;

import android.util.SparseArray;

/** The global view types handed to nested adapters (ActionCallbackWrapper, kind 4): the next free type and each type's adapter. */
public final class ViewTypeStorage {
    public int nextViewType;
    /**
     * Keyed by view type; SparseArray keeps the int keys unboxed.
     */
    public final SparseArray<Object> adapters = new SparseArray<>();
}
