package app.backpress;

import androidx.lifecycle.ViewModelStore;

public final class LifecycleHolder {
    /**
     * Holds one ViewModelStore reference; it is null until something assigns it.
     */
    public ViewModelStore lifecycle;
}
