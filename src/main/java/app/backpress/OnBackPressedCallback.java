package app.backpress;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class OnBackPressedCallback {
    public kotlin.jvm.functions.Function0 cancelCallback;
    /**
     * A CopyOnWriteArrayList can be iterated while entries are added or removed.
     */
    public final CopyOnWriteArrayList callbacks;
    public boolean enabled;

    public OnBackPressedCallback(boolean z) {
        this.enabled = z;
        this.callbacks = new CopyOnWriteArrayList();
    }
}
