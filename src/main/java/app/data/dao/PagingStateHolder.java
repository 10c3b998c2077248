package app.data.dao;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.lang.reflect.AccessibleObject;
import java.util.concurrent.locks.ReentrantLock;

import function.UnaryFunction;
import state.DefaultStateHolder;
import state.MutableStateHolder;
import state.StateHolders;

import loadstate.CombinedState;
import loadstate.LoadKind;
import loadstate.LoadStatusTable;

/**
 * The three untyped fields change meaning with the constructor used: a lock, state and status
 * table; three reflective Methods; or two view groups and a text view.
 */
public final class PagingStateHolder {
    public Object lock;
    public Object source;
    public Object stateHolder;

    // Mode 2 tracks paging load states; any other mode looks up hidden AutoCompleteTextView methods.
    public PagingStateHolder(int i) throws NoSuchMethodException {
        AccessibleObject reentrantLock;
        switch (i) {
            case 2:
                this.lock = new ReentrantLock();
                this.stateHolder = StateHolders.create(CombinedState.EMPTY);
                this.source = new LoadStatusTable();
                return;
            default:
                this.lock = null;
                this.stateHolder = null;
                this.source = null;

                if (Build.VERSION.SDK_INT >= 29) {
                    throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
                }
                // Each lookup fails on its own; a method that is missing leaves its field null, so
                // callers must check for null before invoking it.
                try {
                    reentrantLock = AutoCompleteTextView.class.getDeclaredMethod("doBeforeTextChanged");
                    this.lock = reentrantLock;
                    reentrantLock.setAccessible(true);
                } catch (NoSuchMethodException unused) {
                }
                try {
                    reentrantLock = AutoCompleteTextView.class.getDeclaredMethod("doAfterTextChanged");
                    this.stateHolder = reentrantLock;
                    reentrantLock.setAccessible(true);
                } catch (NoSuchMethodException unused2) {
                }
                try {
                    reentrantLock = AutoCompleteTextView.class.getMethod("ensureImeVisible", new Class[]{Boolean.TYPE});
                    this.source = reentrantLock;
                    reentrantLock.setAccessible(true);
                } catch (NoSuchMethodException unused3) {
                }
        }
    }

    /**
     * Only valid after constructing with mode 2, since it casts the fields to ReentrantLock and
     * LoadStatusTable.
     */
    public final Object withLock(UnaryFunction function1) {
        LoadStatusTable updateState;
        ReentrantLock lock = (ReentrantLock) this.lock;
        Object state;
        try {
            lock.lock();
            // The function runs and the combined state is published under the lock, so observers
            // never see a refresh, prepend or append snapshot from the middle of an update.
            state = function1.invoke((LoadStatusTable) this.source);
            MutableStateHolder stateHolder = (MutableStateHolder) this.stateHolder;
            updateState = (LoadStatusTable) this.source;
            ((DefaultStateHolder) stateHolder).setState(new CombinedState(
                updateState.getLoadState(LoadKind.REFRESH),
                updateState.getLoadState(LoadKind.PREPEND),
                updateState.getLoadState(LoadKind.APPEND)
            ));
        } finally {
            // The unlock sits in finally, so an exception from the function still releases the
            // lock; in that case no new state is published.
            lock.unlock();
        }
        return state;
    }

    public PagingStateHolder(ViewGroup viewGroup, ViewGroup viewGroup2, TextView textView) {
        this.lock = viewGroup;
        this.stateHolder = viewGroup2;
        this.source = textView;
    }

    public PagingStateHolder() {}
}
