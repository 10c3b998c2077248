/*
 * Turns Location and ServiceConfig objects into rows of the locations and menus tables for
 * LocationMenuDao's saveLocations and saveMenus. kind picks the table: 0 uses the locations
 * statement and any other value the menus one. createQuery supplies the INSERT OR REPLACE text,
 * and bind fills its numbered parameters for one object in the order of the column list.
 * EntityInsertionAdapter's insert builds the statement and calls bind for each element. Nullable
 * fields become SQL NULL, Booleans become 1 or 0, and object fields are stored as Gson JSON text
 * that the DAO's reads turn back into objects.
 */
package app.data.dao;

import com.google.gson.Gson;
import com.braronia.app.core.models.FraudTools;
import com.braronia.app.core.models.Location;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.models.CardSettings;
import app.models.ServiceConfig;

import java.util.ArrayList;

import com.braronia.app.core.data.db.SooDatabase;
import androidx.room.EntityInsertionAdapter;
import app.data.CategoriesTypeToken;
import app.data.OrderTypesTypeToken;

public final class LocationMenuInsertAdapter extends EntityInsertionAdapter {
    public final int kind;
    /**
     * Used here only for its converters slot, which must not be null when bind runs.
     */
    public final LocationMenuDao dao;

    public LocationMenuInsertAdapter(LocationMenuDao dao, SooDatabase database, int kind) {
        super(database);
        this.kind = kind;
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // 18 parameters, in the order bind fills them; the column names must stay in step
                // with the reads in findCurrentLocation.
                return "INSERT OR REPLACE INTO `locations` (`current`,`uuid`,`merchant_uuid`,`merchantPubKey`,`name`,`description`,`link`,`apiLink`,`contactEmail`,`address`,`phone`,`lat`,`lng`,`is_enabled`,`merchantFraudTools`,`onDemandDeliveriesEnabled`,`onDemandDeliveriesLabel`,`timezone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // 13 parameters; current is filled from ServiceConfig.isAvailable.
                return "INSERT OR REPLACE INTO `menus` (`uuid`,`title`,`subTitle`,`dataSource`,`sortOrder`,`paymentMethods`,`orderTypes`,`categories`,`minAmount`,`maxAmount`,`customHours`,`locationId`,`current`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override // storage.DeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement statement, Object value) {
        switch (this.kind) {
            case 0:
                Location location = (Location) value;
                // Each parameter index equals its column's position in the statement above;
                // current is stored as 1 or 0.
                statement.bindLong(1, location.getCurrent() ? 1L : 0L);
                // uuid has no null branch, so every Location must carry one.
                statement.bindString(2, location.getUuid());
                if (location.getMerchantId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, location.getMerchantId());
                }
                if (location.getMerchantPubKey() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, location.getMerchantPubKey());
                }
                if (location.getName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, location.getName());
                }
                if (location.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, location.getDescription());
                }
                if (location.getLink() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, location.getLink());
                }
                if (location.getApiLink() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, location.getApiLink());
                }
                if (location.getContactEmail() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, location.getContactEmail());
                }
                if (location.getAddress() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, location.getAddress());
                }
                if (location.getPhone() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, location.getPhone());
                }
                if (location.getLat() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindDouble(12, location.getLat());
                }
                if (location.getLng() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindDouble(13, location.getLng());
                }
                Boolean enabled = location.getEnabled();
                // onDemandValue stays null when the Boolean is null, which then binds NULL.
                Integer onDemandValue = null;
                // Three states: true becomes 1, false becomes 0 and null becomes NULL;
                // findCurrentLocation maps them back the same way.
                Integer enabledValue = enabled == null ? null : Integer.valueOf(enabled.booleanValue() ? 1 : 0);
                if (enabledValue == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, enabledValue.intValue());
                }
                // Throws NullPointerException if the dao's converter slot is null; the
                // serialization itself calls Gson directly.
                this.dao.converters.getClass();
                FraudTools fraudTools = location.getFraudTools();
                // The FraudTools object is stored as a JSON string; findCurrentLocation reads it
                // back through ResourceFactory.toFraudTools.
                String json = fraudTools == null ? null : new Gson().toJson(fraudTools, FraudTools.class);
                if (json == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, json);
                }
                Boolean onDemandEnabled = location.getOnDemandDeliveriesEnabled();
                if (onDemandEnabled != null) {
                    onDemandValue = Integer.valueOf(onDemandEnabled.booleanValue() ? 1 : 0);
                }
                if (onDemandValue == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, onDemandValue.intValue());
                }
                if (location.getOnDemandDeliveriesLabel() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, location.getOnDemandDeliveriesLabel());
                }
                if (location.getTimeZone() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, location.getTimeZone());
                }
                break;
            default:
                ServiceConfig menu = (ServiceConfig) value;
                // uuid and locationId (parameter 12) have no null branch, so both must be set.
                statement.bindString(1, menu.getUuid());
                if (menu.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, menu.getTitle());
                }
                if (menu.getSubTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, menu.getSubTitle());
                }
                if (menu.getDataSource() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, menu.getDataSource());
                }
                if (menu.getSortOrder() == null) {
                    statement.bindNull(5);
                } else {
                    // sortOrder is an Integer, bound through bindLong.
                    statement.bindLong(5, menu.getSortOrder().intValue());
                }
                this.dao.converters.getClass();
                CardSettings paymentMethods = menu.getPaymentMethods();
                // Serialized with CardSettings as the type. A null object binds NULL rather than
                // the JSON text null.
                String json2 = paymentMethods == null ? null : new Gson().toJson(paymentMethods, CardSettings.class);
                if (json2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, json2);
                }
                this.dao.converters.getClass();
                ArrayList orderTypes = menu.getOrderTypes();
                // The TypeToken gives Gson the full generic list type for serialization.
                String json3 = orderTypes == null ? null : new Gson().toJson(orderTypes, new OrderTypesTypeToken().getType());
                if (json3 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, json3);
                }
                ArrayList categories = menu.getCategories();
                // Same for categories: an empty list becomes the text [], which hasCategories
                // counts.
                String json4 = categories == null ? null : new Gson().toJson(categories, new CategoriesTypeToken().getType());
                if (json4 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, json4);
                }
                if (menu.getMinAmount() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, menu.getMinAmount().longValue());
                }
                if (menu.getMaxAmount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, menu.getMaxAmount().longValue());
                }
                if (menu.getCustomHours() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, menu.getCustomHours());
                }
                statement.bindString(12, menu.getLocationId());
                // isAvailable goes to the current column; findCurrentMenu and findMenusByLocation
                // read it back into isAvailable.
                statement.bindLong(13, menu.isAvailable ? 1L : 0L);
                break;
        }
    }
}
