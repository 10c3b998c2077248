/*
 * Holds one of four unrelated groups of objects in shared untyped fields, so each method works
 * only on a holder built by the matching constructor. withLock serialises changes to a paging
 * load-state collection and publishes a LoadStates snapshot to a state flow after each change.
 * handleMultiple and deleteAll run blocking writes on the database given to the DAO constructor,
 * each in its own transaction. The remaining constructors just store view references or reflective
 * method handles.
 */
package app.data.dao;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.lang.reflect.AccessibleObject;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.paging.LoadStates;
import androidx.paging.LoadType;
import androidx.paging.MutableLoadStateCollection;

/**
 * The three untyped fields change meaning with the constructor used: a lock, state and status
 * table; three reflective Methods; two view groups and a text view; or the broadcasts DAO's
 * adapter and statement.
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
                // Every load type starts IDLE. The collection and the flow stay in step only while
                // changes go through withLock.
                this.lock = new ReentrantLock();
                this.stateHolder = StateFlowKt.MutableStateFlow(LoadStates.Companion.getIDLE());
                this.source = new MutableLoadStateCollection();
                return;
            default:
                this.lock = null;
                this.stateHolder = null;
                this.source = null;

                // Checked before any lookup, so on API 29 and above the constructor throws an
                // Error rather than returning a partly filled holder.
                if (Build.VERSION.SDK_INT >= 29) {
                    throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
                }
                // Each lookup fails on its own: a missing method leaves its field null, so callers
                // must null-check before invoking it.
                try {
                    // getDeclaredMethod finds non-public methods declared on AutoCompleteTextView
                    // itself, and setAccessible(true) allows them to be invoked.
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
                    // getMethod sees only public methods, inherited ones included; this lookup
                    // takes one boolean parameter.
                    reentrantLock = AutoCompleteTextView.class.getMethod("ensureImeVisible", new Class[]{Boolean.TYPE});
                    this.source = reentrantLock;
                    reentrantLock.setAccessible(true);
                } catch (NoSuchMethodException unused3) {
                }
        }
    }

    /**
     * Only valid after constructing with mode 2, since it casts the fields to ReentrantLock and
     * MutableLoadStateCollection.
     */
    public final Object withLock(Function1 function1) {
        MutableLoadStateCollection updateState;
        // The function and the snapshot publish both run under the lock, so concurrent callers
        // never see the flow lag behind the collection.
        ReentrantLock lock = (ReentrantLock) this.lock;
        Object state;
        try {
            lock.lock();
            // The function's result is returned unchanged. If the function throws, finally still
            // unlocks and no new snapshot is published.
            state = function1.invoke((MutableLoadStateCollection) this.source);
            MutableStateFlow stateHolder = (MutableStateFlow) this.stateHolder;
            updateState = (MutableLoadStateCollection) this.source;
            // Rebuilt on every call. MutableStateFlow ignores a value equal to its current one, so
            // a call that changes nothing emits nothing new.
            stateHolder.setValue(new LoadStates(
                updateState.get(LoadType.REFRESH),
                updateState.get(LoadType.PREPEND),
                updateState.get(LoadType.APPEND)
            ));
        } finally {
            lock.unlock();
        }
        return state;
    }

    /**
     * Stores the views as passed: lock, stateHolder and source follow the parameter order.
     */
    public PagingStateHolder(ViewGroup viewGroup, ViewGroup viewGroup2, TextView textView) {
        this.lock = viewGroup;
        this.stateHolder = viewGroup2;
        this.source = textView;
    }

    /**
     * Leaves every field null.
     */
    public PagingStateHolder() {}

    /** Row binding of item_product_row_list: root, root, name and the price label. */
    public Object label;

    public PagingStateHolder(ViewGroup root, ViewGroup view, TextView name, TextView price, int kind) {
        // Fills the first three fields through the three-view constructor; only the price view
        // goes into label.
        this(root, view, name);
        this.label = price;
    }

    /**
     * Set only by the DAO constructor. handleMultiple and deleteAll use it, so they need a holder
     * built that way.
     */
    public RoomDatabase db;

    // Broadcasts DAO: lock holds the insert adapter, source the statement that clears the table.
    public PagingStateHolder(RoomDatabase db) {
        this.db = db;
        this.lock = new EntityAdapter(this, db, 3);
        // The SQL is compiled once per statement object and reused across each acquire and
        // release.
        this.source = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM broadcasts";
            }
        };
    }

    public final void handleMultiple(List<?> broadcasts) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        // One transaction covers the whole list, so a failure partway through writes none of it.
        db.beginTransaction();
        try {
            ((EntityInsertionAdapter) lock).insert(broadcasts);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final void deleteAll() {
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement statement = (SharedSQLiteStatement) source;
        // Acquired outside the transaction and released in the outer finally, so the statement
        // goes back to the pool even if beginTransaction or the delete throws.
        SupportSQLiteStatement delete = statement.acquire();
        try {
            db.beginTransaction();
            try {
                delete.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            statement.release(delete);
        }
    }
}
