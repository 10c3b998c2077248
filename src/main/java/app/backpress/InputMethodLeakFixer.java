/*
 * On ON_DESTROY, uses reflection on InputMethodManager to null its mNextServedView when the view
 * it is serving is no longer attached to a window. The Field handles and the lookup state are
 * static and shared by every instance, and the lookup runs only while state is 0. The check and
 * the write both happen while holding the monitor of the manager's mH object.
 */
package app.backpress;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Field;

public final class InputMethodLeakFixer implements LifecycleEventObserver {

    /**
     * 0 means the fields have not been looked up yet, and 1 means all three were found and made
     * accessible.
     */
    public static int state;
    public static Field mHField;
    public static Field mNextServedViewField;
    public static Field mServedViewField;
    public Activity activity;

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        // Look up the hidden InputMethodManager fields once; state 2 marks a failed lookup
        if (state == 0) {
            try {
                // State is set to 2 before any lookup, so a missing field leaves the failed state
                // and later events skip the lookup.
                state = 2;
                mServedViewField = InputMethodManager.class.getDeclaredField("mServedView");
                mServedViewField.setAccessible(true);
                mNextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
                mNextServedViewField.setAccessible(true);
                mHField = InputMethodManager.class.getDeclaredField("mH");
                mHField.setAccessible(true);
                state = 1;
            } catch (NoSuchFieldException unused) {
            }
        }
        if (state == 1) {
            // activity must be set before ON_DESTROY arrives, because getSystemService is called
            // on it; "input_method" is the input method service name.
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
            try {
                Object obj = mHField.get(inputMethodManager);
                if (obj == null) {
                    return;
                }
                synchronized (obj) {
                    try {
                        View view = (View) mServedViewField.get(inputMethodManager);
                        // Only a served view that exists but is detached gets cleared. A value
                        // that is not a View ends the method through the ClassCastException
                        // handler.
                        if (view == null || view.isAttachedToWindow()) {
                            return;
                        }
                        // Drop the reference to the detached view
                        try {
                            mNextServedViewField.set(inputMethodManager, null);
                        } catch (IllegalAccessException unused2) {
                            return;
                        }
                    } catch (IllegalAccessException unused3) {
                        return;
                    } catch (ClassCastException unused4) {
                        return;
                    }
                }
                inputMethodManager.isActive();
            } catch (IllegalAccessException unused5) {
            }
        }
    }
}
