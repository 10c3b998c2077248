package app.backpress;

import androidx.lifecycle.B0_2;

public final class LifecycleHolder {
    /**
     * Holds one B0_2 reference; it is null until something assigns it.
     */
    public B0_2 lifecycle;
}
