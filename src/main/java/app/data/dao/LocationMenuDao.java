/*
 * Reads and writes the locations and menus tables of a Room database, and in a second form holds a
 * root view and its child views. The database constructor fills the Object slots with the
 * database, a converter object, two insert adapters and five shared write statements. The view
 * constructor and bind put views in the same slots, so methods of the other form fail on their
 * casts. Reads acquire a pooled query, map cursor rows to Location or ServiceConfig, turn stored
 * text columns back into objects through ResourceFactory, and release the query. Writes run shared
 * statements and adapter inserts inside transactions, and saveCurrentLocation ends by saving the
 * chosen uuid as a preference.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import app.common.PreferenceHelper;
import com.braronia.app.core.models.ApiLocation;
import app.repository.ItemCacheUtils;
import java.util.List;
import androidx.room.util.CursorUtil;
import app.data.ResourceFactory;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.braronia.app.R;

import com.braronia.app.core.models.Location;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.models.ServiceConfig;

import java.util.ArrayList;
import java.util.TreeMap;

import androidx.room.util.DBUtil;
import com.braronia.app.core.data.db.SooDatabase;
import androidx.room.RoomSQLiteQuery;

public final class LocationMenuDao {
    /**
     * 0 for the database form and 2 from bind; the view constructor stores whatever it is given.
     * getLayout reads it, but every case returns the same cast.
     */
    public final int kind;
    /**
     * Holds a ResourceFactory in the database form and the third child view in the view form; the
     * read and bind paths only call ResourceFactory's static converters.
     */
    public final Object converters;
    /**
     * Either the database (kind 0) or the root ViewGroup. Every query method casts it to the
     * database, and getLayout casts it to LinearLayout.
     */
    public final Object database;
    /**
     * Insert adapter kind 0 (locations) in the database form; the first child view otherwise.
     */
    public final Object insertLocationAdapter;
    /**
     * Insert adapter kind 1 (menus) in the database form; the second child view otherwise.
     */
    public final Object insertMenuAdapter;
    /**
     * These five hold LocationMenuWriteQuery kinds 0 to 4 in the database form, and views or null
     * in the view form.
     */
    public final Object clearLocationsQuery;
    public final Object locationCurrentQuery;
    public final Object menuCurrentQuery;
    public final Object menuCurrentByLocationQuery;
    public final Object deleteMenusQuery;

    // Layout form: the root view group is kept in database, its child views in the other slots.
    public LocationMenuDao(ViewGroup viewGroup, View view, View view2, View view3, View view4, View view5, View view6, View view7, View view8, int i) {
        this.kind = i;
        this.database = viewGroup;
        this.insertLocationAdapter = view;
        this.insertMenuAdapter = view2;
        // view3 goes to converters rather than the next slot in order, so getLink returns it.
        this.converters = view3;
        this.clearLocationsQuery = view4;
        this.locationCurrentQuery = view5;
        this.menuCurrentQuery = view6;
        this.menuCurrentByLocationQuery = view7;
        this.deleteMenusQuery = view8;
    }

    /**
     * Only valid when database holds a LinearLayout; on the database form the cast throws
     * ClassCastException.
     */
    public final LinearLayout getRoot() {
        return getLayout();
    }

    public final LinearLayout getLayout() {
        int i = this.kind;
        Object obj  = this.database;
        // The kind value does not change the result here, because all three branches return the
        // same object.
        switch (i) {
            case 1:
                return (LinearLayout) obj;
            case 2:
                return (LinearLayout) obj;
            default:
                return (LinearLayout) obj;
        }
    }

    /**
     * Layout form of the coupon sheet (fragment_coupon): its close icon, coupon list and button.
     */
    public static LocationMenuDao bind(View view) {
        // The view must be a ViewGroup or the cast throws. findViewById returns null for an id it
        // can't find, and the five remaining slots stay null.
        return new LocationMenuDao((ViewGroup) view, view.findViewById(R.id.add_payment),
                view.findViewById(R.id.swipe_refresh_layout), view.findViewById(R.id.link), null, null, null, null, null, 2);
    }

    /**
     * In the database form, these three getters return the location adapter, the menu adapter and
     * the converter object instead of views.
     */
    public final Object getAddPayment() {
        return this.insertLocationAdapter;
    }

    public final Object getSwipeRefreshLayout() {
        return this.insertMenuAdapter;
    }

    public final Object getLink() {
        return this.converters;
    }

    public LocationMenuDao(final SooDatabase database) {
        // kind 0 marks this object as the database form, the only one the query and write methods
        // can use.
        this.kind = 0;
        this.converters = new ResourceFactory();
        this.database = database;
        // The adapter kind picks the table: 0 is locations and 1 is menus.
        this.insertLocationAdapter = new LocationMenuInsertAdapter(this, database, 0);
        this.insertMenuAdapter = new LocationMenuInsertAdapter(this, database, 1);
        // Kinds pick the SQL in LocationMenuWriteQuery: 0 clears locations, 1 sets a location's
        // current flag, 2 a menu's by uuid, 3 the menus of the current location, and 4 deletes a
        // location's menus.
        this.clearLocationsQuery = new LocationMenuWriteQuery(database, 0);
        this.locationCurrentQuery = new LocationMenuWriteQuery(database, 1);
        this.menuCurrentQuery = new LocationMenuWriteQuery(database, 2);
        this.menuCurrentByLocationQuery = new LocationMenuWriteQuery(database, 3);
        this.deleteMenusQuery = new LocationMenuWriteQuery(database, 4);
    }

    /**
     * Sets current=0 on the location row with this uuid, sharing its statement with
     * activateLocation. A uuid with no row changes nothing. There is no null branch, so locationId
     * is expected to be non-null.
     */
    public static void deactivateLocation(final LocationMenuDao dao, final String locationId) {
        Object appDatabase = dao.database;
        ((SooDatabase) appDatabase).assertNotSuspendingTransaction();
        SharedSQLiteStatement updateQuery = (SharedSQLiteStatement) dao.locationCurrentQuery;
        // acquire hands out the shared statement; the release in the outer finally returns it even
        // when the transaction throws.
        SupportSQLiteStatement statement = updateQuery.acquire();
        // Parameter 1 is the new current value and parameter 2 is the uuid.
        statement.bindLong(1, 0);
        statement.bindString(2, locationId);
        try {
            ((SooDatabase) appDatabase).beginTransaction();
            try {
                // endTransaction commits only if setTransactionSuccessful ran, so an exception
                // from the update rolls the transaction back.
                statement.executeUpdateDelete();
                ((SooDatabase) appDatabase).setTransactionSuccessful();
            } finally {
                ((SooDatabase) appDatabase).endTransaction();
            }
        } finally {
            updateQuery.release(statement);
        }
    }

    /**
     * Returns the location's menu with current=1, or null if it has none. A null locationId binds
     * NULL, and locationId=NULL matches no row in SQL, so the result is then null.
     */
    public static ServiceConfig findCurrentMenu(LocationMenuDao dao, String locationId) {
        Object converters = dao.converters;
        TreeMap queryMap = RoomSQLiteQuery.queryPool;
        // Two parameters: the locationId, then the current value 1 bound below.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM menus WHERE locationId=? AND current =? ORDER BY current ASC LIMIT 1", 2);
        if (locationId == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, locationId);
        }
        roomQuery.bindLong(2, 1);
        SooDatabase appDatabase = (SooDatabase) dao.database;
        appDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(appDatabase, roomQuery, false, null);
        ServiceConfig serviceConfig;
        try {
            // Column indexes are looked up by name before the cursor moves, so a missing column
            // throws even when no row matches.
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int subTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subTitle");
            int dataSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataSource");
            int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sortOrder");
            int paymentMethodsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paymentMethods");
            int orderTypesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderTypes");
            int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
            int minAmountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minAmount");
            int maxAmountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxAmount");
            int customHoursIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customHours");
            int locationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locationId");
            int currentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current");
            serviceConfig = null;
            if (cursor.moveToFirst()) {
                serviceConfig = new ServiceConfig();
                // uuid and locationId are read without a null check, unlike the optional columns.
                serviceConfig.setUuid(cursor.getString(uuidIndex));
                serviceConfig.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                serviceConfig.setSubTitle(cursor.isNull(subTitleIndex) ? null : cursor.getString(subTitleIndex));
                serviceConfig.setDataSource(cursor.isNull(dataSourceIndex) ? null : cursor.getString(dataSourceIndex));
                serviceConfig.setSortOrder(cursor.isNull(sortOrderIndex) ? null : Integer.valueOf(cursor.getInt(sortOrderIndex)));
                String paymentMethods = cursor.isNull(paymentMethodsIndex) ? null : cursor.getString(paymentMethodsIndex);
                // getClass() has no effect here beyond throwing NullPointerException when the slot
                // is null; the converters called are static.
                converters.getClass();
                serviceConfig.setPaymentMethods(ResourceFactory.toPaymentMethods(paymentMethods));
                String orderTypes = cursor.isNull(orderTypesIndex) ? null : cursor.getString(orderTypesIndex);
                converters.getClass();
                serviceConfig.setOrderTypes(ResourceFactory.toOrderTypes(orderTypes));
                String categories = cursor.isNull(categoriesIndex) ? null : cursor.getString(categoriesIndex);
                converters.getClass();
                serviceConfig.setCategories(ResourceFactory.toCategories(categories));
                serviceConfig.setMinAmount(cursor.isNull(minAmountIndex) ? null : Long.valueOf(cursor.getLong(minAmountIndex)));
                serviceConfig.setMaxAmount(cursor.isNull(maxAmountIndex) ? null : Long.valueOf(cursor.getLong(maxAmountIndex)));
                serviceConfig.setCustomHours(cursor.isNull(customHoursIndex) ? null : cursor.getString(customHoursIndex));
                serviceConfig.setLocationId(cursor.getString(locationIdIndex));
                // The menu's current column feeds isAvailable, and the insert adapter writes
                // isAvailable back to current.
                serviceConfig.isAvailable = cursor.getInt(currentIndex) != 0;
            }
        } finally {
            // The cursor closes before the query goes back to the shared pool; both steps run even
            // when mapping throws.
            cursor.close();
            roomQuery.release();
        }
        return serviceConfig;
    }

    /**
     * Mirrors deactivateLocation with current=1. It does not clear the flag on other locations,
     * which is why saveCurrentLocation deactivates the previous one first.
     */
    public static void activateLocation(LocationMenuDao dao, String locationId) {
        Object appDatabase = dao.database;
        ((SooDatabase) appDatabase).assertNotSuspendingTransaction();
        SharedSQLiteStatement updateQuery = (SharedSQLiteStatement) dao.locationCurrentQuery;
        SupportSQLiteStatement statement = updateQuery.acquire();
        statement.bindLong(1, 1);
        statement.bindString(2, locationId);
        try {
            ((SooDatabase) appDatabase).beginTransaction();
            try {
                statement.executeUpdateDelete();
                ((SooDatabase) appDatabase).setTransactionSuccessful();
            } finally {
                ((SooDatabase) appDatabase).endTransaction();
            }
        } finally {
            updateQuery.release(statement);
        }
    }

   // Finds the current enabled location in the local DB, or null if there is none
   public final Location findCurrentLocation() {
       Location location;
       TreeMap queryMap = RoomSQLiteQuery.queryPool;
       // Takes no parameters. With LIMIT 1, at most one row comes back even if several rows carry
       // both flags.
       RoomSQLiteQuery roomQueryCache = RoomSQLiteQuery.acquire("SELECT * FROM locations WHERE is_enabled = '1' AND current = '1' ORDER BY current DESC LIMIT 1", 0);
       SooDatabase appDatabase = (SooDatabase) this.database;
       appDatabase.assertNotSuspendingTransaction();
       Cursor cursor = DBUtil.query(appDatabase, roomQueryCache, false, null);

       try {
           // The column names match those LocationMenuInsertAdapter kind 0 writes; merchant_uuid
           // fills merchantId.
           int currentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current");
           int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
           int merchantIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "merchant_uuid");
           int merchantPubKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "merchantPubKey");
           int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
           int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
           int linkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link");
           int apiLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apiLink");
           int contactEmailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactEmail");
           int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
           int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
           int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
           int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
           int enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_enabled");
           int fraudToolsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "merchantFraudTools");
           int onDemandEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onDemandDeliveriesEnabled");
           int onDemandLabelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "onDemandDeliveriesLabel");
           int timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timezone");

           location = null;
           if (cursor.moveToFirst()) {
               location = new Location();

               location.setCurrent(cursor.getInt(currentIndex) != 0);
               location.setUuid(cursor.getString(uuidIndex));
               location.setMerchantId(cursor.isNull(merchantIdIndex) ? null : cursor.getString(merchantIdIndex));
               location.setMerchantPubKey(cursor.isNull(merchantPubKeyIndex) ? null : cursor.getString(merchantPubKeyIndex));
               location.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
               location.setDescription(cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex));
               location.setLink(cursor.isNull(linkIndex) ? null : cursor.getString(linkIndex));
               location.setApiLink(cursor.isNull(apiLinkIndex) ? null : cursor.getString(apiLinkIndex));
               location.setContactEmail(cursor.isNull(contactEmailIndex) ? null : cursor.getString(contactEmailIndex));
               location.setAddress(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
               location.setPhone(cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex));
               location.setLat(cursor.isNull(latIndex) ? null : Double.valueOf(cursor.getDouble(latIndex)));
               location.setLng(cursor.isNull(lngIndex) ? null : Double.valueOf(cursor.getDouble(lngIndex)));
               // Nullable integer flags map to a three-state Boolean: NULL stays null, 0 gives
               // false, and any other value gives true (for example 2 gives true).
               Integer enabled = cursor.isNull(enabledIndex) ? null : Integer.valueOf(cursor.getInt(enabledIndex));
               location.setEnabled(enabled == null ? null : Boolean.valueOf(enabled.intValue() != 0));
               String fraudTools = cursor.isNull(fraudToolsIndex) ? null : cursor.getString(fraudToolsIndex);
               // This cast assumes the database form; toFraudTools itself is static.
               ResourceFactory resourceFactory = (ResourceFactory) this.converters;
               resourceFactory.getClass();
               location.setFraudTools(ResourceFactory.toFraudTools(fraudTools));
               Integer onDemandEnabled = cursor.isNull(onDemandEnabledIndex) ? null : Integer.valueOf(cursor.getInt(onDemandEnabledIndex));
               location.setOnDemandDeliveriesEnabled(onDemandEnabled == null ? null
                       : Boolean.valueOf(onDemandEnabled.intValue() != 0));
               location.setOnDemandDeliveriesLabel(cursor.isNull(onDemandLabelIndex) ? null : cursor.getString(onDemandLabelIndex));
               location.setTimeZone(cursor.isNull(timezoneIndex) ? null : cursor.getString(timezoneIndex));
           }
       } finally {
           cursor.close();
           roomQueryCache.release();
       }
       return location;
   }

    /**
     * Counts locations whose is_enabled matches '1'.
     */
    public final int countEnabledLocations() {
        TreeMap queryMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery roomQueryCache = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM locations where is_enabled = '1'", (int) 0);
        SooDatabase appDatabase = (SooDatabase) this.database;
        appDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(appDatabase, roomQueryCache, false, null);
        int i = 0;
        try {
            // COUNT(*) always yields one row, so i stays 0 only for an empty cursor. The return
            // inside try still runs the finally before leaving.
            if (cursor.moveToFirst()) {
                i = cursor.getInt(0);
            }
            return i;
        } finally {
            cursor.close();
            roomQueryCache.release();
        }
    }


   /**
    * Maps every menu row of the location in ascending sortOrder, and SQLite sorts NULL orders
    * first. A null locationId matches no row and gives an empty list, never null.
    */
   public final ArrayList findMenusByLocation(String locationId) {
       Object converters = this.converters;
       TreeMap queryMap = RoomSQLiteQuery.queryPool;
       RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM menus where locationId=? ORDER BY sortOrder ASC", 1);
       if (locationId == null) {
           roomQuery.bindNull(1);
       } else {
           roomQuery.bindString(1, locationId);
       }
       SooDatabase appDatabase = (SooDatabase) this.database;
       appDatabase.assertNotSuspendingTransaction();
       Cursor cursor = DBUtil.query(appDatabase, roomQuery, false, null);
       ArrayList<ServiceConfig> menus;
       try {
           int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
           int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
           int subTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subTitle");
           int dataSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dataSource");
           int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sortOrder");
           int paymentMethodsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paymentMethods");
           int orderTypesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderTypes");
           int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
           int minAmountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minAmount");
           int maxAmountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "maxAmount");
           int customHoursIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customHours");
           int locationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locationId");
           int currentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current");
           // The list is pre-sized to the row count. moveToNext starts before the first row, so
           // the loop visits each row once.
           menus = new ArrayList<>(cursor.getCount());
           while (cursor.moveToNext()) {
               ServiceConfig serviceConfig = new ServiceConfig();
               serviceConfig.setUuid(cursor.getString(uuidIndex));
               serviceConfig.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
               serviceConfig.setSubTitle(cursor.isNull(subTitleIndex) ? null : cursor.getString(subTitleIndex));
               serviceConfig.setDataSource(cursor.isNull(dataSourceIndex) ? null : cursor.getString(dataSourceIndex));
               serviceConfig.setSortOrder(cursor.isNull(sortOrderIndex) ? null : Integer.valueOf(cursor.getInt(sortOrderIndex)));
               String paymentMethods = cursor.isNull(paymentMethodsIndex) ? null : cursor.getString(paymentMethodsIndex);
               converters.getClass();
               serviceConfig.setPaymentMethods(ResourceFactory.toPaymentMethods(paymentMethods));
               String orderTypes = cursor.isNull(orderTypesIndex) ? null : cursor.getString(orderTypesIndex);
               converters.getClass();
               serviceConfig.setOrderTypes(ResourceFactory.toOrderTypes(orderTypes));
               String categories = cursor.isNull(categoriesIndex) ? null : cursor.getString(categoriesIndex);
               converters.getClass();
               serviceConfig.setCategories(ResourceFactory.toCategories(categories));
               serviceConfig.setMinAmount(cursor.isNull(minAmountIndex) ? null : Long.valueOf(cursor.getLong(minAmountIndex)));
               serviceConfig.setMaxAmount(cursor.isNull(maxAmountIndex) ? null : Long.valueOf(cursor.getLong(maxAmountIndex)));
               serviceConfig.setCustomHours(cursor.isNull(customHoursIndex) ? null : cursor.getString(customHoursIndex));
               serviceConfig.setLocationId(cursor.getString(locationIdIndex));
               serviceConfig.isAvailable = cursor.getInt(currentIndex) != 0;
               menus.add(serviceConfig);
           }
       }
       finally {
           cursor.close();
           roomQuery.release();
       }
       return menus;
   }

    /** The menus of a location by sort order. */
    public final ArrayList<ServiceConfig> getMenus(String locationId) {
        return findMenusByLocation(locationId);
    }

    /**
     * The current menu of the location; without one, its menu with the lowest sort order (a null
     * order counts as 0, the first of equal ones wins); null when it has no menus.
     */
    public final ServiceConfig getCurrentMenuFor(String locationId) {
        // A menu flagged current wins outright; the scan below runs only when there is none.
        ServiceConfig menu = findCurrentMenu(this, locationId);
        if (menu != null) return menu;
        // lowest starts at 0, but the menu == null test makes the first candidate win regardless,
        // so a lone menu with order 5 is returned.
        int lowest = 0;
        for (ServiceConfig candidate : getMenus(locationId)) {
            int order = candidate.getSortOrder() != null ? candidate.getSortOrder() : 0;
            // Strict < keeps the earliest of equal orders. For example, with orders null, 2, -1 in
            // list order: null counts as 0 and is taken first, 2 is not below 0, and -1 is, so the
            // third menu is returned.
            if (menu == null || order < lowest) {
                menu = candidate;
                lowest = order;
            }
        }
        return menu;
    }

    /** Replaces the stored menus of a location with the given ones, in one transaction. */
    public final void saveMenus(String locationId, List<ServiceConfig> menus) {
        // The delete and the inserts share one transaction, so an insert failure rolls back the
        // delete and the old menus remain.
        SooDatabase appDatabase = (SooDatabase) this.database;
        appDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement deleteQuery = (SharedSQLiteStatement) this.deleteMenusQuery;
        SupportSQLiteStatement statement = deleteQuery.acquire();
        // A null locationId binds NULL. locationId=NULL matches nothing, so no row is deleted, but
        // the given menus are still inserted.
        if (locationId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, locationId);
        }
        try {
            appDatabase.beginTransaction();
            try {
                // Menus are inserted with their own locationId values, which are not compared with
                // the argument. INSERT OR REPLACE overwrites rows that clash on a unique key.
                statement.executeUpdateDelete();
                ((EntityInsertionAdapter) this.insertMenuAdapter).insert(menus);
                appDatabase.setTransactionSuccessful();
            } finally {
                appDatabase.endTransaction();
            }
        } finally {
            deleteQuery.release(statement);
        }
    }

    /** Replaces every stored location with the given ones, in one transaction. */
    public final void saveLocations(List<Location> locations) {
        SooDatabase appDatabase = (SooDatabase) this.database;
        appDatabase.assertNotSuspendingTransaction();
        // DELETE from locations takes no parameter, so nothing is bound.
        SharedSQLiteStatement deleteQuery = (SharedSQLiteStatement) this.clearLocationsQuery;
        SupportSQLiteStatement statement = deleteQuery.acquire();
        try {
            appDatabase.beginTransaction();
            try {
                // Clearing the table drops every stored current flag. Afterwards the current
                // location is whichever inserted Location has getCurrent() true, and an empty list
                // leaves the table empty.
                statement.executeUpdateDelete();
                ((EntityInsertionAdapter) this.insertLocationAdapter).insert(locations);
                appDatabase.setTransactionSuccessful();
            } finally {
                appDatabase.endTransaction();
            }
        } finally {
            deleteQuery.release(statement);
        }
    }

    /**
     * Makes location the current one: the old current location (when it has a uuid) stops being
     * current, then the new one becomes current, and its uuid is kept as current_location_id.
     */
    public final void saveCurrentLocation(Location currentLocation, ApiLocation location) {
        // A null previous location or uuid skips the deactivation. Each update runs in its own
        // transaction, and the preference is written after both.
        if (currentLocation != null && currentLocation.getUuid() != null) {
            deactivateLocation(this, currentLocation.getUuid());
        }
        // location is dereferenced without a check, so it must be non-null. If its uuid has no
        // row, the update changes nothing but the preference is still written.
        activateLocation(this, location.getUuid());
        PreferenceHelper.setCurrentLocationId(((SooDatabase) this.database).appContext, location.getUuid());
    }

    /** The saved current location is no longer among the enabled ones: it stops being current. */
    public final void setLocationIfMissing(Location location) {
        // location must be non-null. Only its current flag is cleared here; the stored preference
        // is not touched.
        deactivateLocation(this, location.getUuid());
    }

    /** The enabled locations by name, updated as the table changes. */
    public final LiveData<List<Location>> getEnabledLocations() {
        // Binds 1 for is_enabled and hands the query, with this dao, to LocationQuery.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM locations WHERE is_enabled=? ORDER BY name ASC", 1);
        query.bindLong(1, 1);
        // The invalidation tracker reruns the query whenever the locations table changes; false
        // means it does not run inside a transaction.
        return ((SooDatabase) this.database).getInvalidationTracker()
                .createLiveData(new String[]{"locations"}, false, new LocationQuery(this, query, 3));
    }

    /** The location whose current flag is the given one, updated as the table changes. */
    public final LiveData<Location> getCurrentLocation(boolean current) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM locations WHERE current=? LIMIT 1", 1);
        // With false this yields some location that is not current, whichever row the LIMIT picks.
        query.bindLong(1, current ? 1 : 0);
        return ((SooDatabase) this.database).getInvalidationTracker()
                .createLiveData(new String[]{"locations"}, false, new LocationQuery(this, query, 0));
    }

    /** Whether items of some menu are kept on the device. */
    public final boolean hasItems() {
        // Answers from ItemCacheUtils with the database's app context, not from these tables.
        return ItemCacheUtils.hasItems(((SooDatabase) this.database).appContext);
    }

    /** Whether a stored menu carries its own categories. */
    public final boolean hasCategories() {
        // categories is written as NULL only for a null list. Gson stores an empty list as the
        // text [], which is counted here, so one menu with [] gives a count of 1 and true.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM menus WHERE categories IS NOT NULL", 0);
        SooDatabase appDatabase = (SooDatabase) this.database;
        appDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(appDatabase, query, false, null);
        try {
            // COUNT(*) returns one row, and any positive count gives true.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
