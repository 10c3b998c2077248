/*
 * Loads one row from the locations table by uuid and maps each of its columns into a Location, all
 * inside a coroutine body that never suspends. The pooled Room query gets one bound argument, the
 * cursor is read once, and the cursor and query are both released in finally whatever happens. If
 * no row matches, the result is null. Otherwise nullable text columns become null, and integer
 * flag columns become Booleans.
 */
package app.repository;

import android.database.Cursor;

import com.braronia.app.core.models.Location;

import java.util.TreeMap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.data.ResourceFactory;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import app.data.dao.LocationMenuDao;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

public final class LoadLocationByUuid extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppRepository appRepository;

    /**
     * The uuid bound as the query's only argument. create copies it, so each run looks up the same
     * location.
     */
    public final String $uuid;

    public LoadLocationByUuid(AppRepository appRepository, String str, Continuation continuation) {
        super(2, continuation);
        this.appRepository = appRepository;
        this.$uuid = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadLocationByUuid(this.appRepository, this.$uuid, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadLocationByUuid) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        LocationMenuDao storeDao = this.appRepository.storeDao;
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        // The 1 is the number of ? placeholders. LIMIT 1 keeps only the first match if a uuid
        // appears more than once.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM locations WHERE uuid=? LIMIT 1", 1);
        // SQLite bind positions start at 1, so this fills the single placeholder.
        query.bindString(1, this.$uuid);
        RoomDatabase db = (RoomDatabase) storeDao.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        Object result;
        try {
            // Every column index is resolved by name before any row is read. getColumnIndexOrThrow
            // throws when a name is missing, and the finally block still closes the cursor and
            // releases the query.
            int currentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current");
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int merchantUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "merchant_uuid");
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
            // Only the first row is read. With no row, result stays null and is returned as such.
            boolean moveToFirst = cursor.moveToFirst();
            String timeZone = null;
            result = null;
            if (moveToFirst) {
                Location location = new Location();
                // The current and uuid columns are read without null checks. current maps nonzero
                // to true, so 1 gives true and 0 gives false.
                location.setCurrent(cursor.getInt(currentIndex) != 0);
                location.setUuid(cursor.getString(uuidIndex));
                location.setMerchantId(cursor.isNull(merchantUuidIndex) ? null : cursor.getString(merchantUuidIndex));
                location.setMerchantPubKey(cursor.isNull(merchantPubKeyIndex) ? null : cursor.getString(merchantPubKeyIndex));
                location.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                location.setDescription(cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex));
                location.setLink(cursor.isNull(linkIndex) ? null : cursor.getString(linkIndex));
                location.setApiLink(cursor.isNull(apiLinkIndex) ? null : cursor.getString(apiLinkIndex));
                location.setContactEmail(cursor.isNull(contactEmailIndex) ? null : cursor.getString(contactEmailIndex));
                location.setAddress(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
                location.setPhone(cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex));
                // lat and lng are boxed Doubles, so a NULL column stays null instead of becoming
                // 0.0.
                location.setLat(cursor.isNull(latIndex) ? null : Double.valueOf(cursor.getDouble(latIndex)));
                location.setLng(cursor.isNull(lngIndex) ? null : Double.valueOf(cursor.getDouble(lngIndex)));
                Integer enabled;
                // is_enabled has three states: NULL gives null, 0 gives false, and any other
                // value, such as 1, gives true.
                if (cursor.isNull(enabledIndex)) {
                    enabled = null;
                } else {
                    enabled = cursor.getInt(enabledIndex);
                }
                location.setEnabled(enabled == null ? null : Boolean.valueOf(enabled.intValue() != 0));
                String fraudTools;
                if (cursor.isNull(fraudToolsIndex)) {
                    fraudTools = null;
                } else {
                    fraudTools = cursor.getString(fraudToolsIndex);
                }
                // The raw merchantFraudTools text, which may be null, is turned into the model's
                // value by ResourceFactory.toFraudTools.
                location.setFraudTools(ResourceFactory.toFraudTools(fraudTools));
                Integer onDemandEnabled;
                if (cursor.isNull(onDemandEnabledIndex)) {
                    onDemandEnabled = null;
                } else {
                    onDemandEnabled = cursor.getInt(onDemandEnabledIndex);
                }
                // onDemandDeliveriesEnabled follows the same three-state mapping as is_enabled:
                // NULL gives null, 0 gives false, and anything else gives true.
                location.setOnDemandDeliveriesEnabled(onDemandEnabled == null ? null
                        : Boolean.valueOf(onDemandEnabled.intValue() != 0));
                location.setOnDemandDeliveriesLabel(cursor.isNull(onDemandLabelIndex) ? null : cursor.getString(onDemandLabelIndex));
                // timeZone starts as null and is overwritten only when the timezone column holds a
                // value.
                if (!cursor.isNull(timezoneIndex)) {
                    timeZone = cursor.getString(timezoneIndex);
                }
                location.setTimeZone(timeZone);
                result = location;
            }
        } finally {
            cursor.close();
            query.release();
        }
        // The result is null when no row matched the uuid, and a filled Location otherwise.
        return result;
    }
}
