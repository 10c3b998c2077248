/*
 * Holds one ViewModelStore reference in its lifecycle field.
 */
package app.backpress;

import androidx.lifecycle.ViewModelStore;

public final class LifecycleHolder {
    public ViewModelStore lifecycle;
}
