package app.data.dao;

import converters.ResourceFactory;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braronia.app.core.models.Location;

import sql.SqlStatement;

import app.models.ServiceConfig;

import java.util.ArrayList;
import java.util.TreeMap;

import query.RoomSqlQuery;
import util.ResultKt;
import storage.AppDatabase;
import storage.RoomQueryCache;

/**
 * Room-style access to the locations and menus tables. The fields are typed Object because the
 * same class also serves as a holder for layout views.
 */
public final class LocationMenuDao {
    public final int kind;
    public final Object converters;
    public final Object database;
    public final Object insertLocationAdapter;
    public final Object insertMenuAdapter;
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
        this.converters = view3;
        this.clearLocationsQuery = view4;
        this.locationCurrentQuery = view5;
        this.menuCurrentQuery = view6;
        this.menuCurrentByLocationQuery = view7;
        this.deleteMenusQuery = view8;
    }

    /**
     * Every kind returns the root view group cast to LinearLayout; the DAO constructor leaves a
     * database there, so calling this on that form fails the cast.
     */
    public final LinearLayout getLayout() {
        int i = this.kind;
        Object obj  = this.database;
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
     * Builds one reusable statement per operation. Each slot's index must match the kind switches
     * in the adapter and write-query classes.
     */
    public LocationMenuDao(final AppDatabase database) {
        this.kind = 0;
        this.converters = new ResourceFactory();
        this.database = database;
        this.insertLocationAdapter = new LocationMenuInsertAdapter(this, database, 0);
        this.insertMenuAdapter = new LocationMenuInsertAdapter(this, database, 1);
        this.clearLocationsQuery = new LocationMenuWriteQuery(database, 0);
        this.locationCurrentQuery = new LocationMenuWriteQuery(database, 1);
        this.menuCurrentQuery = new LocationMenuWriteQuery(database, 2);
        this.menuCurrentByLocationQuery = new LocationMenuWriteQuery(database, 3);
        this.deleteMenusQuery = new LocationMenuWriteQuery(database, 4);
    }

    /**
     * Clears current on one location inside its own transaction. The statement is always handed
     * back through p, even if the update fails.
     */
    public static void deactivateLocation(final LocationMenuDao dao, final String locationId) {
        Object appDatabase = dao.database;
        ((AppDatabase) appDatabase).assertNotSuspendingTransaction();
        androidx.appcompat.view.menu.d_2 updateQuery = (androidx.appcompat.view.menu.d_2) dao.locationCurrentQuery;
        SqlStatement statement = updateQuery.c();
        statement.bindLong(1, 0);
        statement.bindString(2, locationId);
        try {
            ((AppDatabase) appDatabase).beginTransaction();
            try {
                statement.executeUpdateDelete();
                ((AppDatabase) appDatabase).setTransactionSuccessful();
            } finally {
                ((AppDatabase) appDatabase).endTransaction();
            }
        } finally {
            updateQuery.p(statement);
        }
    }

    /**
     * Returns the first menu of the location whose current flag is 1, or null if none. A null
     * locationId binds NULL, and locationId = NULL matches no row.
     */
    public static ServiceConfig findCurrentMenu(LocationMenuDao dao, String locationId) {
        Object converters = dao.converters;
        TreeMap queryMap = RoomQueryCache.queryMap;
        // The ORDER BY on current has no effect here because every matched row has current = 1;
        // which row LIMIT 1 returns is left to the database.
        RoomQueryCache roomQuery = RoomSqlQuery.acquire(2, "SELECT * FROM menus WHERE locationId=? AND current =? ORDER BY current ASC LIMIT 1");
        if (locationId == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, locationId);
        }
        roomQuery.bindLong(2, 1);
        AppDatabase appDatabase = (AppDatabase) dao.database;
        appDatabase.assertNotSuspendingTransaction();
        Cursor cursor = ResultKt.query(appDatabase, roomQuery);
        ServiceConfig serviceConfig;
        try {
            int uuidIndex = ResultKt.columnIndex(cursor, "uuid");
            int titleIndex = ResultKt.columnIndex(cursor, "title");
            int subTitleIndex = ResultKt.columnIndex(cursor, "subTitle");
            int dataSourceIndex = ResultKt.columnIndex(cursor, "dataSource");
            int sortOrderIndex = ResultKt.columnIndex(cursor, "sortOrder");
            int paymentMethodsIndex = ResultKt.columnIndex(cursor, "paymentMethods");
            int orderTypesIndex = ResultKt.columnIndex(cursor, "orderTypes");
            int categoriesIndex = ResultKt.columnIndex(cursor, "categories");
            int minAmountIndex = ResultKt.columnIndex(cursor, "minAmount");
            int maxAmountIndex = ResultKt.columnIndex(cursor, "maxAmount");
            int customHoursIndex = ResultKt.columnIndex(cursor, "customHours");
            int locationIdIndex = ResultKt.columnIndex(cursor, "locationId");
            int currentIndex = ResultKt.columnIndex(cursor, "current");
            serviceConfig = null;
            if (cursor.moveToFirst()) {
                serviceConfig = new ServiceConfig();
                serviceConfig.setUuid(cursor.getString(uuidIndex));
                serviceConfig.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                serviceConfig.setSubTitle(cursor.isNull(subTitleIndex) ? null : cursor.getString(subTitleIndex));
                serviceConfig.setDataSource(cursor.isNull(dataSourceIndex) ? null : cursor.getString(dataSourceIndex));
                serviceConfig.setSortOrder(cursor.isNull(sortOrderIndex) ? null : Integer.valueOf(cursor.getInt(sortOrderIndex)));
                String paymentMethods = cursor.isNull(paymentMethodsIndex) ? null : cursor.getString(paymentMethodsIndex);
                // The converters field must not be null; the parsing itself is done by static
                // ResourceFactory methods that accept a null column.
                converters.getClass();
                serviceConfig.setPaymentMethods(ResourceFactory.parsePaymentMethods(paymentMethods));
                String orderTypes = cursor.isNull(orderTypesIndex) ? null : cursor.getString(orderTypesIndex);
                converters.getClass();
                serviceConfig.setOrderTypes(ResourceFactory.parseOrderTypes(orderTypes));
                String categories = cursor.isNull(categoriesIndex) ? null : cursor.getString(categoriesIndex);
                converters.getClass();
                serviceConfig.setCategories(ResourceFactory.parseCategories(categories));
                serviceConfig.setMinAmount(cursor.isNull(minAmountIndex) ? null : Long.valueOf(cursor.getLong(minAmountIndex)));
                serviceConfig.setMaxAmount(cursor.isNull(maxAmountIndex) ? null : Long.valueOf(cursor.getLong(maxAmountIndex)));
                serviceConfig.setCustomHours(cursor.isNull(customHoursIndex) ? null : cursor.getString(customHoursIndex));
                serviceConfig.setLocationId(cursor.getString(locationIdIndex));
                serviceConfig.isAvailable = cursor.getInt(currentIndex) != 0;
            }
        } finally {
            cursor.close();
            // Releases the pooled query only after the cursor is closed, and also on the exception
            // path.
            roomQuery.release();
        }
        return serviceConfig;
    }

    /**
     * The same as deactivateLocation but binds 1; other locations keep whatever current value they
     * have.
     */
    public static void activateLocation(LocationMenuDao dao, String locationId) {
        Object appDatabase = dao.database;
        ((AppDatabase) appDatabase).assertNotSuspendingTransaction();
        androidx.appcompat.view.menu.d_2 updateQuery = (androidx.appcompat.view.menu.d_2) dao.locationCurrentQuery;
        SqlStatement statement = updateQuery.c();
        statement.bindLong(1, 1);
        statement.bindString(2, locationId);
        try {
            ((AppDatabase) appDatabase).beginTransaction();
            try {
                statement.executeUpdateDelete();
                ((AppDatabase) appDatabase).setTransactionSuccessful();
            } finally {
                ((AppDatabase) appDatabase).endTransaction();
            }
        } finally {
            updateQuery.p(statement);
        }
    }

   // Finds the current enabled location in the local DB, or null if there is none
   public final Location findCurrentLocation() {
       Location location;
       TreeMap queryMap = RoomQueryCache.queryMap;
       RoomQueryCache roomQueryCache = RoomSqlQuery.acquire(0, "SELECT * FROM locations WHERE is_enabled = '1' AND current = '1' ORDER BY current DESC LIMIT 1");
       AppDatabase appDatabase = (AppDatabase) this.database;
       appDatabase.assertNotSuspendingTransaction();
       Cursor cursor = ResultKt.query(appDatabase, roomQueryCache);

       try {
           int currentIndex = ResultKt.columnIndex(cursor, "current");
           int uuidIndex = ResultKt.columnIndex(cursor, "uuid");
           int merchantIdIndex = ResultKt.columnIndex(cursor, "merchant_uuid");
           int merchantPubKeyIndex = ResultKt.columnIndex(cursor, "merchantPubKey");
           int nameIndex = ResultKt.columnIndex(cursor, "name");
           int descriptionIndex = ResultKt.columnIndex(cursor, "description");
           int linkIndex = ResultKt.columnIndex(cursor, "link");
           int apiLinkIndex = ResultKt.columnIndex(cursor, "apiLink");
           int contactEmailIndex = ResultKt.columnIndex(cursor, "contactEmail");
           int addressIndex = ResultKt.columnIndex(cursor, "address");
           int phoneIndex = ResultKt.columnIndex(cursor, "phone");
           int latIndex = ResultKt.columnIndex(cursor, "lat");
           int lngIndex = ResultKt.columnIndex(cursor, "lng");
           int enabledIndex = ResultKt.columnIndex(cursor, "is_enabled");
           int fraudToolsIndex = ResultKt.columnIndex(cursor, "merchantFraudTools");
           int onDemandEnabledIndex = ResultKt.columnIndex(cursor, "onDemandDeliveriesEnabled");
           int onDemandLabelIndex = ResultKt.columnIndex(cursor, "onDemandDeliveriesLabel");
           int timezoneIndex = ResultKt.columnIndex(cursor, "timezone");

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
               // Rebuilds the three-state flag: NULL stays null, and any non-zero value is true.
               Integer enabled = cursor.isNull(enabledIndex) ? null : Integer.valueOf(cursor.getInt(enabledIndex));
               location.setEnabled(enabled == null ? null : Boolean.valueOf(enabled.intValue() != 0));
               String fraudTools = cursor.isNull(fraudToolsIndex) ? null : cursor.getString(fraudToolsIndex);
               ResourceFactory resourceFactory = (ResourceFactory) this.converters;
               resourceFactory.getClass();
               location.setFraudTools(ResourceFactory.parseFraudTools(fraudTools));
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
     * Returns 0 if no row comes back. The count column is read by position 0 because the query has
     * no column alias.
     */
    public final int countEnabledLocations() {
        TreeMap queryMap = RoomQueryCache.queryMap;
        RoomQueryCache roomQueryCache = RoomSqlQuery.acquire((int) 0, "SELECT COUNT(*) FROM locations where is_enabled = '1'");
        AppDatabase appDatabase = (AppDatabase) this.database;
        appDatabase.assertNotSuspendingTransaction();
        Cursor cursor = ResultKt.query(appDatabase, roomQueryCache);
        int i = 0;
        try {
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
    * Returns the location's menus by ascending sortOrder, or an empty list if there are none; a
    * null locationId matches no row.
    */
   public final ArrayList findMenusByLocation(String locationId) {
       Object converters = this.converters;
       TreeMap queryMap = RoomQueryCache.queryMap;
       RoomQueryCache roomQuery = RoomSqlQuery.acquire(1, "SELECT * FROM menus where locationId=? ORDER BY sortOrder ASC");
       if (locationId == null) {
           roomQuery.bindNull(1);
       } else {
           roomQuery.bindString(1, locationId);
       }
       AppDatabase appDatabase = (AppDatabase) this.database;
       appDatabase.assertNotSuspendingTransaction();
       Cursor cursor = ResultKt.query(appDatabase, roomQuery);
       ArrayList<ServiceConfig> menus;
       try {
           int uuidIndex = ResultKt.columnIndex(cursor, "uuid");
           int titleIndex = ResultKt.columnIndex(cursor, "title");
           int subTitleIndex = ResultKt.columnIndex(cursor, "subTitle");
           int dataSourceIndex = ResultKt.columnIndex(cursor, "dataSource");
           int sortOrderIndex = ResultKt.columnIndex(cursor, "sortOrder");
           int paymentMethodsIndex = ResultKt.columnIndex(cursor, "paymentMethods");
           int orderTypesIndex = ResultKt.columnIndex(cursor, "orderTypes");
           int categoriesIndex = ResultKt.columnIndex(cursor, "categories");
           int minAmountIndex = ResultKt.columnIndex(cursor, "minAmount");
           int maxAmountIndex = ResultKt.columnIndex(cursor, "maxAmount");
           int customHoursIndex = ResultKt.columnIndex(cursor, "customHours");
           int locationIdIndex = ResultKt.columnIndex(cursor, "locationId");
           int currentIndex = ResultKt.columnIndex(cursor, "current");
           // The list is sized from the row count up front, so no resizing happens while the
           // cursor is read.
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
               serviceConfig.setPaymentMethods(ResourceFactory.parsePaymentMethods(paymentMethods));
               String orderTypes = cursor.isNull(orderTypesIndex) ? null : cursor.getString(orderTypesIndex);
               converters.getClass();
               serviceConfig.setOrderTypes(ResourceFactory.parseOrderTypes(orderTypes));
               String categories = cursor.isNull(categoriesIndex) ? null : cursor.getString(categoriesIndex);
               converters.getClass();
               serviceConfig.setCategories(ResourceFactory.parseCategories(categories));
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
}
