package app.data.dao;

import android.content.Context;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportActionModeWrapper;

/** A framework ActionMode over a support one, keeping the support mode it wraps (ActionCallbackWrapper, kind 1). */
public final class ActionModeWrapper extends SupportActionModeWrapper {
    public final ActionMode mode;

    public ActionModeWrapper(Context context, ActionMode mode) {
        super(context, mode);
        // Kept so callers can reach the support mode behind this framework mode.
        this.mode = mode;
    }
}
