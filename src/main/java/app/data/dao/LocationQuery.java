/*
 * Runs one prepared Room query on the owner's database and turns the rows into models, with
 * queryType picking the shape: 0 reads a single Location, 1 a list of ServiceConfig, 2 a single
 * ServiceConfig and any other value a list of Location. Every reader first resolves all its column
 * indices by name, so a missing column throws before any row is read. It then maps rows field by
 * field and closes the cursor in a finally block. Nullable columns become null rather than a
 * default, integer flags become Booleans, and three text columns pass through static
 * ResourceFactory converters; the query object is released in finalize.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.data.ResourceFactory;

import android.database.Cursor;

import com.braronia.app.core.models.Location;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.models.ServiceConfig;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;


public final class LocationQuery implements Callable {
    /**
     * Supplies both the database the query runs on and the converters object checked before each
     * ResourceFactory conversion.
     */
    public final LocationMenuDao owner;
    /**
     * Reused on every call of call(); released in finalize.
     */
    public final RoomSQLiteQuery query;
    /**
     * Only 0, 1 and 2 pick specific readers in call; any other value falls back to the Location
     * list.
     */
    public final int queryType;

    /**
     * Nothing is checked here; owner and query must be non-null when call runs, and query must
     * select every column the chosen reader looks up.
     */
    public LocationQuery(final LocationMenuDao owner, final RoomSQLiteQuery query, final int queryType) {
        this.queryType = queryType;
        this.owner = owner;
        this.query = query;
    }

    // Type 1 lists location menus; every other type lists locations.
    public final ArrayList readList() {
        switch (queryType) {
            case 1:
                return this.readLocationMenus();
            default:
                return this.readLocations();
        }
    }

    @Override
    public final Object call() {
        // Example: type 2 gives a ServiceConfig or null, type 1 goes through readList to
        // readLocationMenus, and type 5 reaches readList's default and gets the Location list.
        // Single-row types can return null; list types return an empty list when nothing matches.
        switch (queryType) {
            case 2:
                return this.readLocationMenu();
            case 1:
                return this.readList();
            case 0:
                return this.readLocation();
            default:
                return this.readList();
        }
    }


    @Override
    public final void finalize() {
        // All branches do the same thing: RoomSQLiteQuery.release hands the query back to Room's
        // shared pool, after which it must not be run again. Since finalize runs when the garbage
        // collector chooses, the release comes at an unpredictable time after the last call.
        switch (queryType) {
            case 2:
                this.query.release();
                break;
            case 1:
                this.query.release();
                break;
            case 0:
            default:
                this.query.release();
                break;
        }
    }

    /**
     * Reads at most one Location: only the first row is mapped and any further rows are ignored,
     * and an empty result gives null.
     */
    private Object readLocation() {
        Location location;
        // maybeCopy is false and no cancellation signal is passed, so the live cursor is read
        // directly and cannot be cancelled from here.
        final Cursor query = DBUtil.query((RoomDatabase) owner.database, this.query, false, null);
        try {
            // Index lookup throws IllegalArgumentException for a missing column before
            // moveToFirst, so a schema mismatch fails even when no rows match.
            final int currentIndex = CursorUtil.getColumnIndexOrThrow(query, "current");
            final int uuidIndex = CursorUtil.getColumnIndexOrThrow(query, "uuid");
            final int merchantUuidIndex = CursorUtil.getColumnIndexOrThrow(query, "merchant_uuid");
            final int merchantPubKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "merchantPubKey");
            final int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query, "description");
            final int linkIndex = CursorUtil.getColumnIndexOrThrow(query, "link");
            final int apiLinkIndex = CursorUtil.getColumnIndexOrThrow(query, "apiLink");
            final int contactEmailIndex = CursorUtil.getColumnIndexOrThrow(query, "contactEmail");
            final int addressIndex = CursorUtil.getColumnIndexOrThrow(query, "address");
            final int phoneIndex = CursorUtil.getColumnIndexOrThrow(query, "phone");
            final int latIndex = CursorUtil.getColumnIndexOrThrow(query, "lat");
            final int lngIndex = CursorUtil.getColumnIndexOrThrow(query, "lng");
            final int enabledIndex = CursorUtil.getColumnIndexOrThrow(query, "is_enabled");
            final int fraudToolsIndex = CursorUtil.getColumnIndexOrThrow(query, "merchantFraudTools");
            final int onDemandEnabledIndex = CursorUtil.getColumnIndexOrThrow(query, "onDemandDeliveriesEnabled");
            final int onDemandLabelIndex = CursorUtil.getColumnIndexOrThrow(query, "onDemandDeliveriesLabel");
            final int timezoneIndex = CursorUtil.getColumnIndexOrThrow(query, "timezone");
            // moveToFirst is false for an empty cursor, which leaves location null.
            if (query.moveToFirst()) {
                location = new Location();
                // current has no null check; 0 becomes false and any other value true, so 2 also
                // counts as current.
                final boolean b = query.getInt(currentIndex) != 0;
                location.setCurrent(b);
                // uuid is passed straight through with no isNull check, unlike the other text
                // columns.
                location.setUuid(query.getString(uuidIndex));
                String merchantId;
                // Each nullable column is tested with isNull first so SQL NULL reaches the model
                // as null rather than a primitive default.
                if (query.isNull(merchantUuidIndex)) {
                    merchantId = null;
                } else {
                    merchantId = query.getString(merchantUuidIndex);
                }
                location.setMerchantId(merchantId);
                String merchantPubKey;
                if (query.isNull(merchantPubKeyIndex)) {
                    merchantPubKey = null;
                } else {
                    merchantPubKey = query.getString(merchantPubKeyIndex);
                }
                location.setMerchantPubKey(merchantPubKey);
                String name;
                if (query.isNull(nameIndex)) {
                    name = null;
                } else {
                    name = query.getString(nameIndex);
                }
                location.setName(name);
                String description;
                if (query.isNull(descriptionIndex)) {
                    description = null;
                } else {
                    description = query.getString(descriptionIndex);
                }
                location.setDescription(description);
                String link;
                if (query.isNull(linkIndex)) {
                    link = null;
                } else {
                    link = query.getString(linkIndex);
                }
                location.setLink(link);
                String apiLink;
                if (query.isNull(apiLinkIndex)) {
                    apiLink = null;
                } else {
                    apiLink = query.getString(apiLinkIndex);
                }
                location.setApiLink(apiLink);
                String contactEmail;
                if (query.isNull(contactEmailIndex)) {
                    contactEmail = null;
                } else {
                    contactEmail = query.getString(contactEmailIndex);
                }
                location.setContactEmail(contactEmail);
                String address;
                if (query.isNull(addressIndex)) {
                    address = null;
                } else {
                    address = query.getString(addressIndex);
                }
                location.setAddress(address);
                String phone;
                if (query.isNull(phoneIndex)) {
                    phone = null;
                } else {
                    phone = query.getString(phoneIndex);
                }
                location.setPhone(phone);
                // Coordinates are boxed Doubles; NULL stays null instead of 0.0, so a missing
                // position can be told apart from one at 0,0.
                Double lat;
                if (query.isNull(latIndex)) {
                    lat = null;
                } else {
                    lat = query.getDouble(latIndex);
                }
                location.setLat(lat);
                Double lng;
                if (query.isNull(lngIndex)) {
                    lng = null;
                } else {
                    lng = query.getDouble(lngIndex);
                }
                location.setLng(lng);
                Integer enabledValue;
                // is_enabled is three-state: NULL gives null, 0 gives false, anything else true,
                // so 1 and -1 both give true.
                if (query.isNull(enabledIndex)) {
                    enabledValue = null;
                } else {
                    enabledValue = query.getInt(enabledIndex);
                }
                Boolean enabled;
                if (enabledValue == null) {
                    enabled = null;
                } else {
                    enabled = enabledValue != 0;
                }
                location.setEnabled(enabled);
                String fraudTools;
                if (query.isNull(fraudToolsIndex)) {
                    fraudTools = null;
                } else {
                    fraudTools = query.getString(fraudToolsIndex);
                }
                ((ResourceFactory) owner.converters).getClass();
                // The getClass call above only forces a NullPointerException when owner.converters
                // is null, and the cast a ClassCastException when it is not a ResourceFactory. The
                // conversion itself is the static toFraudTools, which receives null for a NULL
                // column.
                location.setFraudTools(ResourceFactory.toFraudTools(fraudTools));
                Integer onDemandValue;
                if (query.isNull(onDemandEnabledIndex)) {
                    onDemandValue = null;
                } else {
                    onDemandValue = query.getInt(onDemandEnabledIndex);
                }
                Boolean onDemandDeliveriesEnabled;
                // Same three-state rule as is_enabled: NULL gives null, 0 false, anything else
                // true.
                if (onDemandValue == null) {
                    onDemandDeliveriesEnabled = null;
                } else {
                    onDemandDeliveriesEnabled = onDemandValue != 0;
                }
                location.setOnDemandDeliveriesEnabled(onDemandDeliveriesEnabled);
                String onDemandDeliveriesLabel;
                if (query.isNull(onDemandLabelIndex)) {
                    onDemandDeliveriesLabel = null;
                } else {
                    onDemandDeliveriesLabel = query.getString(onDemandLabelIndex);
                }
                location.setOnDemandDeliveriesLabel(onDemandDeliveriesLabel);
                String timeZone;
                if (query.isNull(timezoneIndex)) {
                    timeZone = null;
                } else {
                    timeZone = query.getString(timezoneIndex);
                }
                location.setTimeZone(timeZone);
            } else {
                location = null;
            }
            // When non-null, every setter has run, so each field reflects the row, including
            // explicit nulls.
            return location;
        } finally {
            // Closing in finally frees the cursor even if an index lookup or a setter throws; the
            // query object itself is not released here.
            query.close();
        }
    }

    /**
     * Maps every row with exactly the same rules as readLocation; keep the two column lists and
     * conversions in step when the schema changes. An empty result gives an empty list, never
     * null.
     */
    private ArrayList readLocations() {
        // Each call runs the query again, so the list reflects the database at call time.
        final Cursor query = DBUtil.query((RoomDatabase) owner.database, this.query, false, null);
        try {
            final int currentIndex = CursorUtil.getColumnIndexOrThrow(query, "current");
            final int uuidIndex = CursorUtil.getColumnIndexOrThrow(query, "uuid");
            final int merchantUuidIndex = CursorUtil.getColumnIndexOrThrow(query, "merchant_uuid");
            final int merchantPubKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "merchantPubKey");
            final int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            final int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query, "description");
            final int linkIndex = CursorUtil.getColumnIndexOrThrow(query, "link");
            final int apiLinkIndex = CursorUtil.getColumnIndexOrThrow(query, "apiLink");
            final int contactEmailIndex = CursorUtil.getColumnIndexOrThrow(query, "contactEmail");
            final int addressIndex = CursorUtil.getColumnIndexOrThrow(query, "address");
            final int phoneIndex = CursorUtil.getColumnIndexOrThrow(query, "phone");
            final int latIndex = CursorUtil.getColumnIndexOrThrow(query, "lat");
            final int lngIndex = CursorUtil.getColumnIndexOrThrow(query, "lng");
            final int enabledIndex = CursorUtil.getColumnIndexOrThrow(query, "is_enabled");
            final int fraudToolsIndex = CursorUtil.getColumnIndexOrThrow(query, "merchantFraudTools");
            final int onDemandEnabledIndex = CursorUtil.getColumnIndexOrThrow(query, "onDemandDeliveriesEnabled");
            final int onDemandLabelIndex = CursorUtil.getColumnIndexOrThrow(query, "onDemandDeliveriesLabel");
            final int timezoneIndex = CursorUtil.getColumnIndexOrThrow(query, "timezone");
            // getCount sizes the list to the row count, so it does not grow while filling.
            final ArrayList list = new ArrayList<>(query.getCount());
            // moveToNext from the initial before-first position visits each row once, starting at
            // row 0.
            while (query.moveToNext()) {
                final Location location = new Location();
                // As in readLocation, current is not null-checked and any nonzero value is true.
                location.setCurrent(query.getInt(currentIndex) != 0);
                location.setUuid(query.getString(uuidIndex));
                String merchantId;
                if (query.isNull(merchantUuidIndex)) {
                    merchantId = null;
                } else {
                    merchantId = query.getString(merchantUuidIndex);
                }
                location.setMerchantId(merchantId);
                String merchantPubKey;
                if (query.isNull(merchantPubKeyIndex)) {
                    merchantPubKey = null;
                } else {
                    merchantPubKey = query.getString(merchantPubKeyIndex);
                }
                location.setMerchantPubKey(merchantPubKey);
                String name;
                if (query.isNull(nameIndex)) {
                    name = null;
                } else {
                    name = query.getString(nameIndex);
                }
                location.setName(name);
                String description;
                if (query.isNull(descriptionIndex)) {
                    description = null;
                } else {
                    description = query.getString(descriptionIndex);
                }
                location.setDescription(description);
                String link;
                if (query.isNull(linkIndex)) {
                    link = null;
                } else {
                    link = query.getString(linkIndex);
                }
                location.setLink(link);
                String apiLink;
                if (query.isNull(apiLinkIndex)) {
                    apiLink = null;
                } else {
                    apiLink = query.getString(apiLinkIndex);
                }
                location.setApiLink(apiLink);
                String contactEmail;
                if (query.isNull(contactEmailIndex)) {
                    contactEmail = null;
                } else {
                    contactEmail = query.getString(contactEmailIndex);
                }
                location.setContactEmail(contactEmail);
                String address;
                if (query.isNull(addressIndex)) {
                    address = null;
                } else {
                    address = query.getString(addressIndex);
                }
                location.setAddress(address);
                String phone;
                if (query.isNull(phoneIndex)) {
                    phone = null;
                } else {
                    phone = query.getString(phoneIndex);
                }
                location.setPhone(phone);
                Double lat;
                if (query.isNull(latIndex)) {
                    lat = null;
                } else {
                    lat = query.getDouble(latIndex);
                }
                location.setLat(lat);
                Double lng;
                if (query.isNull(lngIndex)) {
                    lng = null;
                } else {
                    lng = query.getDouble(lngIndex);
                }
                location.setLng(lng);
                Integer enabledValue;
                if (query.isNull(enabledIndex)) {
                    enabledValue = null;
                } else {
                    enabledValue = query.getInt(enabledIndex);
                }
                Boolean enabled;
                if (enabledValue == null) {
                    enabled = null;
                } else {
                    enabled = enabledValue != 0;
                }
                location.setEnabled(enabled);
                String fraudTools;
                if (query.isNull(fraudToolsIndex)) {
                    fraudTools = null;
                } else {
                    fraudTools = query.getString(fraudToolsIndex);
                }
                ((ResourceFactory) owner.converters).getClass();
                // Same converters check as in readLocation, repeated for every row.
                location.setFraudTools(ResourceFactory.toFraudTools(fraudTools));
                Integer onDemandValue;
                if (query.isNull(onDemandEnabledIndex)) {
                    onDemandValue = null;
                } else {
                    onDemandValue = query.getInt(onDemandEnabledIndex);
                }
                Boolean onDemandDeliveriesEnabled;
                if (onDemandValue == null) {
                    onDemandDeliveriesEnabled = null;
                } else {
                    onDemandDeliveriesEnabled = onDemandValue != 0;
                }
                location.setOnDemandDeliveriesEnabled(onDemandDeliveriesEnabled);
                String onDemandDeliveriesLabel;
                if (query.isNull(onDemandLabelIndex)) {
                    onDemandDeliveriesLabel = null;
                } else {
                    onDemandDeliveriesLabel = query.getString(onDemandLabelIndex);
                }
                location.setOnDemandDeliveriesLabel(onDemandDeliveriesLabel);
                String timeZone;
                if (query.isNull(timezoneIndex)) {
                    timeZone = null;
                } else {
                    timeZone = query.getString(timezoneIndex);
                }
                location.setTimeZone(timeZone);
                // Rows are appended in cursor order, so any ordering in the query is kept.
                list.add(location);
            }
            return list;
        } finally {
            query.close();
        }
    }

    /**
     * Maps every row to a ServiceConfig with the same rules as readLocationMenu, which reads only
     * the first row; changes to one should be mirrored in the other.
     */
    private ArrayList readLocationMenus() {
        // Read once before the loop and checked before each of the three converted columns on
        // every row.
        final Object converters = owner.converters;
        final Cursor query = DBUtil.query((RoomDatabase) owner.database, this.query, false, null);
        try {
            // All thirteen indices are resolved up front, so a missing column throws even when no
            // rows match.
            final int uuidIndex = CursorUtil.getColumnIndexOrThrow(query, "uuid");
            final int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
            final int subTitleIndex = CursorUtil.getColumnIndexOrThrow(query, "subTitle");
            final int dataSourceIndex = CursorUtil.getColumnIndexOrThrow(query, "dataSource");
            final int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
            final int paymentMethodsIndex = CursorUtil.getColumnIndexOrThrow(query, "paymentMethods");
            final int orderTypesIndex = CursorUtil.getColumnIndexOrThrow(query, "orderTypes");
            final int categoriesIndex = CursorUtil.getColumnIndexOrThrow(query, "categories");
            final int minAmountIndex = CursorUtil.getColumnIndexOrThrow(query, "minAmount");
            final int maxAmountIndex = CursorUtil.getColumnIndexOrThrow(query, "maxAmount");
            final int customHoursIndex = CursorUtil.getColumnIndexOrThrow(query, "customHours");
            final int locationIdIndex = CursorUtil.getColumnIndexOrThrow(query, "locationId");
            final int currentIndex = CursorUtil.getColumnIndexOrThrow(query, "current");
            // Sized from getCount so the list does not grow while filling.
            final ArrayList list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                final ServiceConfig serviceConfig = new ServiceConfig();
                // uuid is read without an isNull check.
                serviceConfig.setUuid(query.getString(uuidIndex));
                String title;
                if (query.isNull(titleIndex)) {
                    title = null;
                } else {
                    title = query.getString(titleIndex);
                }
                serviceConfig.setTitle(title);
                String subTitle;
                if (query.isNull(subTitleIndex)) {
                    subTitle = null;
                } else {
                    subTitle = query.getString(subTitleIndex);
                }
                serviceConfig.setSubTitle(subTitle);
                String dataSource;
                if (query.isNull(dataSourceIndex)) {
                    dataSource = null;
                } else {
                    dataSource = query.getString(dataSourceIndex);
                }
                serviceConfig.setDataSource(dataSource);
                Integer sortOrder;
                // sortOrder stays null for NULL, so an unset order is distinct from 0.
                if (query.isNull(sortOrderIndex)) {
                    sortOrder = null;
                } else {
                    sortOrder = query.getInt(sortOrderIndex);
                }
                serviceConfig.setSortOrder(sortOrder);
                String paymentMethods;
                if (query.isNull(paymentMethodsIndex)) {
                    paymentMethods = null;
                } else {
                    paymentMethods = query.getString(paymentMethodsIndex);
                }
                ((ResourceFactory) converters).getClass();
                // paymentMethods, orderTypes and categories are stored as text and converted by
                // static ResourceFactory methods, each given null for a NULL column. The getClass
                // call before each one only throws when converters is null or the cast fails.
                serviceConfig.setPaymentMethods(ResourceFactory.toPaymentMethods(paymentMethods));
                String orderTypes;
                if (query.isNull(orderTypesIndex)) {
                    orderTypes = null;
                } else {
                    orderTypes = query.getString(orderTypesIndex);
                }
                ((ResourceFactory) converters).getClass();
                serviceConfig.setOrderTypes(ResourceFactory.toOrderTypes(orderTypes));
                String categories;
                if (query.isNull(categoriesIndex)) {
                    categories = null;
                } else {
                    categories = query.getString(categoriesIndex);
                }
                ((ResourceFactory) converters).getClass();
                serviceConfig.setCategories(ResourceFactory.toCategories(categories));
                Long minAmount;
                // Amounts use getLong, so the full 64-bit value is kept; NULL gives null, not 0.
                if (query.isNull(minAmountIndex)) {
                    minAmount = null;
                } else {
                    minAmount = query.getLong(minAmountIndex);
                }
                serviceConfig.setMinAmount(minAmount);
                Long maxAmount;
                if (query.isNull(maxAmountIndex)) {
                    maxAmount = null;
                } else {
                    maxAmount = query.getLong(maxAmountIndex);
                }
                serviceConfig.setMaxAmount(maxAmount);
                String customHours;
                if (query.isNull(customHoursIndex)) {
                    customHours = null;
                } else {
                    customHours = query.getString(customHoursIndex);
                }
                serviceConfig.setCustomHours(customHours);
                // locationId is read without an isNull check.
                serviceConfig.setLocationId(query.getString(locationIdIndex));
                // The current column feeds the public isAvailable field directly: 0 is false, any
                // other value true.
                final boolean isAvailable = query.getInt(currentIndex) != 0;
                serviceConfig.isAvailable = isAvailable;
                list.add(serviceConfig);
            }
            // Empty list, not null, when no row matched.
            return list;
        } finally {
            // Cursor closed whether mapping succeeds or throws.
            query.close();
        }
    }

    /**
     * Single-row version of readLocationMenus: maps only the first row and returns null when the
     * result is empty.
     */
    private ServiceConfig readLocationMenu() {
        final Object converters = owner.converters;
        final Cursor query = DBUtil.query((RoomDatabase) owner.database, this.query, false, null);
        try {
            // As in the list reader, every index is resolved before any row is read, so a missing
            // column throws even for an empty result.
            final int uuidIndex = CursorUtil.getColumnIndexOrThrow(query, "uuid");
            final int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
            final int subTitleIndex = CursorUtil.getColumnIndexOrThrow(query, "subTitle");
            final int dataSourceIndex = CursorUtil.getColumnIndexOrThrow(query, "dataSource");
            final int sortOrderIndex = CursorUtil.getColumnIndexOrThrow(query, "sortOrder");
            final int paymentMethodsIndex = CursorUtil.getColumnIndexOrThrow(query, "paymentMethods");
            final int orderTypesIndex = CursorUtil.getColumnIndexOrThrow(query, "orderTypes");
            final int categoriesIndex = CursorUtil.getColumnIndexOrThrow(query, "categories");
            final int minAmountIndex = CursorUtil.getColumnIndexOrThrow(query, "minAmount");
            final int maxAmountIndex = CursorUtil.getColumnIndexOrThrow(query, "maxAmount");
            final int customHoursIndex = CursorUtil.getColumnIndexOrThrow(query, "customHours");
            final int locationIdIndex = CursorUtil.getColumnIndexOrThrow(query, "locationId");
            final int currentIndex = CursorUtil.getColumnIndexOrThrow(query, "current");
            // Stays null unless moveToFirst finds a row.
            ServiceConfig result = null;
            if (query.moveToFirst()) {
                final ServiceConfig serviceConfig = new ServiceConfig();
                serviceConfig.setUuid(query.getString(uuidIndex));
                String title;
                if (query.isNull(titleIndex)) {
                    title = null;
                } else {
                    title = query.getString(titleIndex);
                }
                serviceConfig.setTitle(title);
                String subTitle;
                if (query.isNull(subTitleIndex)) {
                    subTitle = null;
                } else {
                    subTitle = query.getString(subTitleIndex);
                }
                serviceConfig.setSubTitle(subTitle);
                String dataSource;
                if (query.isNull(dataSourceIndex)) {
                    dataSource = null;
                } else {
                    dataSource = query.getString(dataSourceIndex);
                }
                serviceConfig.setDataSource(dataSource);
                Integer sortOrder;
                if (query.isNull(sortOrderIndex)) {
                    sortOrder = null;
                } else {
                    sortOrder = query.getInt(sortOrderIndex);
                }
                serviceConfig.setSortOrder(sortOrder);
                String paymentMethods;
                if (query.isNull(paymentMethodsIndex)) {
                    paymentMethods = null;
                } else {
                    paymentMethods = query.getString(paymentMethodsIndex);
                }
                ((ResourceFactory) converters).getClass();
                // Converted exactly as in readLocationMenus.
                serviceConfig.setPaymentMethods(ResourceFactory.toPaymentMethods(paymentMethods));
                String orderTypes;
                if (query.isNull(orderTypesIndex)) {
                    orderTypes = null;
                } else {
                    orderTypes = query.getString(orderTypesIndex);
                }
                ((ResourceFactory) converters).getClass();
                serviceConfig.setOrderTypes(ResourceFactory.toOrderTypes(orderTypes));
                String categories;
                if (query.isNull(categoriesIndex)) {
                    categories = null;
                } else {
                    categories = query.getString(categoriesIndex);
                }
                ((ResourceFactory) converters).getClass();
                serviceConfig.setCategories(ResourceFactory.toCategories(categories));
                Long minAmount;
                if (query.isNull(minAmountIndex)) {
                    minAmount = null;
                } else {
                    minAmount = query.getLong(minAmountIndex);
                }
                serviceConfig.setMinAmount(minAmount);
                Long maxAmount;
                if (query.isNull(maxAmountIndex)) {
                    maxAmount = null;
                } else {
                    maxAmount = query.getLong(maxAmountIndex);
                }
                serviceConfig.setMaxAmount(maxAmount);
                String customHours;
                if (query.isNull(customHoursIndex)) {
                    customHours = null;
                } else {
                    customHours = query.getString(customHoursIndex);
                }
                serviceConfig.setCustomHours(customHours);
                serviceConfig.setLocationId(query.getString(locationIdIndex));
                // isAvailable comes from current, as in the list reader.
                final boolean isAvailable = query.getInt(currentIndex) != 0;
                serviceConfig.isAvailable = isAvailable;
                result = serviceConfig;
            }
            return result;
        } finally {
            // Closed whether mapping succeeds or throws.
            query.close();
        }
    }
}
