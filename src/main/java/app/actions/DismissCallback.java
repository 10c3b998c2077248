/*
 * Runs an optional no-argument callback when a dialog is dismissed, and picks one of two branches
 * by the integer mode. Both branches invoke the callback if it is set. Any mode other than 0 first
 * reads BaseFragment2.state.
 */
package app.actions;

import android.content.DialogInterface;

public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final int mode;
    public final kotlin.jvm.functions.Function0 callback;

    /**
     * A null callback makes dismissal do nothing in either branch, so callers may pass null when
     * no follow-up is needed.
     */
    public final void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0:
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            default:
                // Reading the static field makes sure BaseFragment2 is initialized
                int state = BaseFragment2.state;
                if (this.callback != null) {
                    this.callback.invoke();
                    return;
                }
                return;
        }
    }

    /**
     * The callback comes first and the mode second here, the reverse of the field order.
     */
    public DismissCallback(final kotlin.jvm.functions.Function0 callback, final int mode) {
        super();
        this.mode = mode;
        this.callback = callback;
    }
}
