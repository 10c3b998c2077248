/*
 * Coroutine body that loads at most one biometric-enabled User from the Room user table,
 * preferring the default user. It runs a fixed query and resolves every column index by name. It
 * then reads the first row into a User through the constructor and setters, turning integer flags
 * into booleans and the discount columns into values through ResourceFactory. It returns null when
 * no row matches. The cursor is closed and the pooled query released in a finally block, so both
 * happen even if reading throws.
 */
package app.repository;

import repository.AccountRepository;
import android.database.Cursor;

import app.data.ResourceFactory;
import app.data.dao.UserCardDao;
import com.braronia.app.core.models.User;

import java.util.TreeMap;

public final class LoadBiometricUser extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final AccountRepository database;

    public LoadBiometricUser(AccountRepository accountRepository, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.database = accountRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each new continuation gets a fresh instance that shares the same repository.
        return new LoadBiometricUser(this.database, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadBiometricUser) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        User user;
        int i;
        String fcmToken;
        String discounts;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        UserCardDao userCardDao = this.database.userDao;
        ResourceFactory resourceFactory = userCardDao.converters;
        TreeMap queryPool = androidx.room.RoomSQLiteQuery.queryPool;
        // Takes a pooled query with zero bind arguments. Because of ORDER BY default_user DESC
        // LIMIT 1, if two users have use_biometric 1 with default_user 0 and 1, the one with
        // default_user 1 is returned.
        androidx.room.RoomSQLiteQuery roomQuery = androidx.room.RoomSQLiteQuery.acquire("SELECT * from user where use_biometric='1' ORDER BY default_user DESC LIMIT 1", 0);
        com.braronia.app.core.data.db.SooDatabase appDatabase = userCardDao.database;
        // Room's guard against running this blocking query inside a suspending transaction is
        // checked first.
        appDatabase.assertNotSuspendingTransaction();
        // The query runs without copying the cursor and without a cancellation signal.
        Cursor query = androidx.room.util.DBUtil.query(appDatabase, roomQuery, false, null);
        try {
            // Each lookup throws if the column is missing from the result, so a schema mismatch
            // surfaces here before any row is read.
            int columnIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "default_user");
            int columnIndex2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "active");
            int columnIndex3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "use_biometric");
            int columnIndex4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "api_token");
            int columnIndex5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "fcmToken");
            int columnIndex6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "uuid");
            int columnIndex7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "clUuid");
            int columnIndex8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndex9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "first_name");
            int columnIndex10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "last_name");
            int columnIndex11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "email");
            int columnIndex12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "phone");
            int columnIndex13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "isEmailVerified");
            int columnIndex14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "isPhoneVerified");
            int columnIndex15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "is_blocked");
            int columnIndex16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "request_deletion");
            int columnIndex17 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "fbid");
            int columnIndex18 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "point_count");
            int columnIndex19 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "group_merchant");
            int columnIndex20 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "birthday");
            int columnIndex21 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "discounts");
            int columnIndex22 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(query, "discountedItems");
            // moveToFirst is false for an empty result, which makes the method return null.
            if (query.moveToFirst()) {
                // These flags are stored as integers, and any non-zero value reads as true.
                boolean defaultUser = query.getInt(columnIndex) != 0;
                boolean active = query.getInt(columnIndex2) != 0;
                boolean useBiometric = query.getInt(columnIndex3) != 0;
                String apiToken = query.isNull(columnIndex4) ? null : query.getString(columnIndex4);
                // Both branches leave i holding the uuid column index, which is used right after
                // the constructor call.
                if (query.isNull(columnIndex5)) {
                    i = columnIndex6;
                    fcmToken = null;
                } else {
                    fcmToken = query.getString(columnIndex5);
                    i = columnIndex6;
                }
                user = new User(defaultUser, active, useBiometric, apiToken, fcmToken);
                // uuid and email are read without a null check, unlike the optional columns around
                // them.
                user.setUuid(query.getString(i));
                user.setClUuid(query.isNull(columnIndex7) ? null : query.getString(columnIndex7));
                user.setFullName(query.isNull(columnIndex8) ? null : query.getString(columnIndex8));
                user.setFirstName(query.isNull(columnIndex9) ? null : query.getString(columnIndex9));
                user.setLastName(query.isNull(columnIndex10) ? null : query.getString(columnIndex10));
                user.setEmail(query.getString(columnIndex11));
                user.setPhone(query.isNull(columnIndex12) ? null : query.getString(columnIndex12));
                Boolean bool = null;
                // Nullable flags keep three states: SQL NULL gives null, 0 gives false, and a
                // value such as 2 gives true.
                Integer emailVerified = query.isNull(columnIndex13) ? null : Integer.valueOf(query.getInt(columnIndex13));
                user.setEmailVerified(emailVerified == null ? null : Boolean.valueOf(emailVerified.intValue() != 0));
                Integer phoneVerified = query.isNull(columnIndex14) ? null : Integer.valueOf(query.getInt(columnIndex14));
                user.setPhoneVerified(phoneVerified == null ? null : Boolean.valueOf(phoneVerified.intValue() != 0));
                // is_blocked stays an Integer rather than being turned into a Boolean.
                user.setBlocked(query.isNull(columnIndex15) ? null : Integer.valueOf(query.getInt(columnIndex15)));
                // bool starts as null and is set only when request_deletion holds a value.
                Integer requestDeletion = query.isNull(columnIndex16) ? null : Integer.valueOf(query.getInt(columnIndex16));
                if (requestDeletion != null) {
                    bool = Boolean.valueOf(requestDeletion.intValue() != 0);
                }
                user.setRequestDeletion(bool);
                user.setFbid(query.isNull(columnIndex17) ? null : query.getString(columnIndex17));
                user.setPointCount(query.isNull(columnIndex18) ? null : Integer.valueOf(query.getInt(columnIndex18)));
                user.setGroupMerchant(query.isNull(columnIndex19) ? null : query.getString(columnIndex19));
                user.setBirthDay(query.isNull(columnIndex20) ? null : query.getString(columnIndex20));
                // The raw discounts text, which may be null, is handed to ResourceFactory to build
                // the discounts value.
                if (query.isNull(columnIndex21)) {
                    discounts = null;
                } else {
                    discounts = query.getString(columnIndex21);
                }
                // getClass() throws NullPointerException if the DAO's converters are null, even
                // though the conversions below are static calls.
                resourceFactory.getClass();
                user.setDiscounts(ResourceFactory.toDiscounts(discounts));
                user.setDiscountedItems(ResourceFactory.toDiscountedItems(query.isNull(columnIndex22) ? null : query.getString(columnIndex22)));
            } else {
                user = null;
            }
            return user;
        } finally {
            // The cursor is closed before the query object goes back to Room's pool.
            query.close();
            roomQuery.release();
        }
    }
}
