/*
 * Plays one of several roles chosen by the constructor and recorded in kind, keeping its state in
 * the four untyped fields first to fourth. In the kind 1 role it adapts a framework
 * ActionMode.Callback to the appcompat callback interface. Each appcompat event gets a cached
 * ActionModeWrapper for the mode and, for create and prepare, a cached menu wrapper, then forwards
 * to the wrapped callback. In the kind 4 role, e and d translate between an adapter's own view
 * types and global types handed out by a shared ViewTypeStorage.
 */
package app.data.dao;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportMenu;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.internal.view.SupportMenuItem;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;
import androidx.constraintlayout.core.SolverVariable;

import app.cart.ui.StringFormatter;

import androidx.room.RoomDatabase;

public final class ActionCallbackWrapper implements androidx.appcompat.view.ActionMode.Callback {
    // Selects which of the roles below this instance plays.
    public final int kind;
    /**
     * What each field holds depends on the constructor: first is the database in kind 0, the
     * wrapped callback in kind 1, a pool in kind 2 and the local-to-global type map in kind 4, so
     * every cast below assumes the matching role.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public Object fourth;

    /** A dialog with [title], [message] and an OK button (the other options left at their defaults). */
    public static void showSuccessDialog(androidx.fragment.app.Fragment fragment, String title, String message, Object a, Object b, Object c, Object d, Object e, int defaults) {
        // Builds the dialog from the fragment's activity, the title, the message and the platform
        // OK label; requireActivity throws IllegalStateException when the fragment is not attached
        // to an activity.
        ui.AlertDialogHelper.showDialog(fragment.requireActivity(), title, message, fragment.getString(android.R.string.ok), null, null, true, null, null, false, null, null);
    }

    /** The error form of [showSuccessDialog]. */
    public static void showErrorDialog(androidx.fragment.app.Fragment fragment, String title, String message, Object a, Object b, Object c, Object d, Object e, Object f, int defaults) {
        // Routes through showSuccessDialog, so it shows the same single-button dialog.
        showSuccessDialog(fragment, title, message, a, b, c, d, e, defaults);
    }

    /**
     * Kind 0: keeps the database and builds from it an adapter tied to this instance plus
     * DeleteNotificationsStatement variants 0 and 1.
     */
    public ActionCallbackWrapper(final RoomDatabase database) {
        this.kind = 0;
        this.first = database;
        this.second = new EntityAdapter(this, database, 4);
        this.third = new DeleteNotificationsStatement(database, 0);
        this.fourth = new DeleteNotificationsStatement(database, 1);
    }

    /**
     * Stores the values unchecked, so a later cast throws ClassCastException if they do not fit
     * the role.
     */
    public ActionCallbackWrapper(final Object first, final Object second, final Object third, final Object fourth, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Kind 1: the callback goes in first and the context in second, the reverse of the parameter
     * order; the wrapper list and menu cache start empty.
     */
    public ActionCallbackWrapper(final Context context, final ActionMode.Callback callback) {
        this.kind = 1;
        this.second = context;
        this.first = callback;
        this.third = new ArrayList<>();
        this.fourth = new SimpleArrayMap<>();
    }

    /**
     * Kind 2: three pools holding up to 256 objects each, and 32 SolverVariable slots that start
     * null.
     */
    public ActionCallbackWrapper() {
        this.kind = 2;
        this.first = new androidx.core.util.Pools.SimplePool<>(256);
        this.second = new androidx.core.util.Pools.SimplePool<>(256);
        this.third = new androidx.core.util.Pools.SimplePool<>(256);
        this.fourth = new SolverVariable[32];
    }

    /**
     * Kind 4: first maps local type to global type and second the reverse; third is the adapter
     * that e registers in the storage under each new global type.
     */
    public ActionCallbackWrapper(ViewTypeStorage storage, RecyclerView.Adapter<?> wrapper) {
        this.kind = 4;
        this.fourth = storage;
        this.first = new SparseIntArray(1);
        this.second = new SparseIntArray(1);
        this.third = wrapper;
    }

    /**
     * Linear scan matching mode by identity and skipping null entries; on a miss a new wrapper is
     * appended, so later events for the same mode reach the callback with the same wrapper object.
     */
    public final ActionModeWrapper getActionModeWrapper(final androidx.appcompat.view.ActionMode mode) {
        for (int size = ((ArrayList) this.third).size(), i = 0; i < size; ++i) {
            final ActionModeWrapper wrapper = (ActionModeWrapper) ((ArrayList) this.third).get(i);
            if (wrapper != null && wrapper.mode == mode) {
                return wrapper;
            }
        }
        final ActionModeWrapper created = new ActionModeWrapper((Context) this.second, mode);
        ((ArrayList) this.third).add(created);
        return created;
    }

    public final Menu getMenuWrapper(final Menu source) {
        // Keyed by the source menu, so create and prepare for one menu share a wrapper; on a miss
        // the source must be a SupportMenu or the cast throws.
        Menu menu = (Menu) ((SimpleArrayMap<Menu, Menu>) this.fourth).getOrDefault(source, null);
        if (menu == null) {
            menu = new MenuWrapperICS((Context) this.second, (SupportMenu) source);
            ((SimpleArrayMap<Menu, Menu>) this.fourth).put(source, menu);
        }
        return menu;
    }

    @Override
    public final boolean onActionItemClicked(final androidx.appcompat.view.ActionMode mode, final MenuItem menuItem) {
        // Unlike menus, the item wrapper is built anew on every click.
        return ((ActionMode.Callback) this.first).onActionItemClicked(this.getActionModeWrapper(mode), new MenuItemWrapperICS((Context) this.second, (SupportMenuItem) menuItem));
    }

    @Override
    public final boolean onPrepareActionMode(final androidx.appcompat.view.ActionMode mode, final Menu menu) {
        return ((ActionMode.Callback) this.first).onPrepareActionMode(this.getActionModeWrapper(mode), this.getMenuWrapper(menu));
    }

    @Override
    public final void onDestroyActionMode(final androidx.appcompat.view.ActionMode mode) {
        ((ActionMode.Callback) this.first).onDestroyActionMode(this.getActionModeWrapper(mode));
    }

    /**
     * Reverse of e: after e(3) returned 5, d(5) returns 3; a type e never issued throws.
     */
    public final int d(final int key) {
        final int index = ((SparseIntArray) this.second).indexOfKey(key);
        if (index >= 0) {
            return ((SparseIntArray) this.second).valueAt(index);
        }
        throw new IllegalStateException(StringFormatter.concat("requested global type ", key, " does not belong to the adapter:").append(this.third).toString());
    }

    /**
     * Allocates a global type on first use. Example: nextViewType 5 and local 3 unseen gives 5,
     * advances the counter to 6, registers the adapter under 5 and records 3 to 5 and 5 to 3; a
     * second e(3) returns 5 without advancing.
     */
    public final int e(final int n) {
        final int indexOfKey = ((SparseIntArray) this.first).indexOfKey(n);
        if (indexOfKey > -1) {
            return ((SparseIntArray) this.first).valueAt(indexOfKey);
        }
        final ViewTypeStorage storage = (ViewTypeStorage) this.fourth;
        final Object wrapper = this.third;
        final int nextType = storage.nextViewType;
        storage.nextViewType = nextType + 1;
        storage.adapters.put(nextType, wrapper);
        ((SparseIntArray) this.first).put(n, nextType);
        ((SparseIntArray) this.second).put(nextType, n);
        return nextType;
    }

    @Override
    public final boolean onCreateActionMode(final androidx.appcompat.view.ActionMode mode, final Menu menu) {
        return ((ActionMode.Callback) this.first).onCreateActionMode(this.getActionModeWrapper(mode), this.getMenuWrapper(menu));
    }

    /**
     * Every branch casts first the same way, so it must hold a LinearLayout.
     */
    public final LinearLayout getLinearLayout() {
        switch (kind) {
            default:
                return (LinearLayout) first;
            case 7:
                return (LinearLayout) first;
            case 8:
                return (LinearLayout) first;
        }
    }

    public final LinearLayoutCompat getLinearLayoutCompat() {
        switch (kind) {
            case 5:
            default:
                return (LinearLayoutCompat) first;
            case 6:
                return (LinearLayoutCompat) first;
        }
    }
}
