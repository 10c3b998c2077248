/*
 * Holds a callback's enabled flag, an optional change listener, and a copy-on-write list of
 * cancellables that can be iterated while it is being modified.
 */
package app.backpress;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class OnBackPressedCallback {
    public kotlin.jvm.functions.Function0 enabledChangedCallback;
    public final CopyOnWriteArrayList cancellables;
    public boolean enabled;

    public OnBackPressedCallback(boolean z) {
        this.enabled = z;
        this.cancellables = new CopyOnWriteArrayList();
    }
}
