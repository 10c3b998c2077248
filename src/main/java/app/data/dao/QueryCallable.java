/*
 * Runs Room queries against the owning DAO's database and turns the rows into users, addresses or
 * payment cards, with kind choosing the mapping. call is the entry point. Kind 1 maps at most the
 * first row into one user, and every other kind goes through queryList and returns a whole list.
 * Each read opens a cursor, looks up the column indexes by name once, maps the rows in order and
 * closes the cursor in a finally block. The values read back mirror EntityInserter: 0/1 integers
 * become booleans and JSON text becomes lists or card info.
 */
package app.data.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import app.data.ResourceFactory;

import android.database.Cursor;

import com.google.gson.Gson;
import com.braronia.app.core.models.Address;
import com.braronia.app.core.models.ApiUser;
import com.braronia.app.core.models.User;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import cards.CardAdditionalInfo;
import cards.CardEntity;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

// kind 0: all users, 1: first user or null, 2: addresses, anything else: cards
public final class QueryCallable implements Callable {
    /**
     * Chooses the row mapping in call and queryList; the SQL itself comes from query, so kind must
     * match the table that query selects from.
     */
    public final int kind;
    /**
     * Supplies both the database to run the query on and the converters object.
     */
    public final UserCardDao holder;
    /**
     * Prepared Room query with its arguments already bound; no read releases it, only finalize, so
     * the same callable can be called more than once.
     */
    public final RoomSQLiteQuery query;

    public QueryCallable(UserCardDao holder, RoomSQLiteQuery query, int i) {
        this.kind = i;
        this.holder = holder;
        this.query = query;
    }

    /**
     * Maps every row of the result into a list, choosing user, address or card objects by kind; an
     * empty result gives an empty list.
     */
    public final ArrayList queryList() {
        switch (this.kind) {
            case 0:
                RoomDatabase db = this.holder.database;
                // false tells DBUtil not to copy the cursor into memory, so rows are read straight
                // from the database cursor, and null means no cancellation signal is attached.
                Cursor query = DBUtil.query(db, this.query, false, null);
                try {
                    // Indexes are looked up by name once, before the loop. If the result lacks any
                    // of these columns, getColumnIndexOrThrow throws IllegalArgumentException and
                    // no rows are read, so the query must select every column of the user table.
                    int firstIndex = CursorUtil.getColumnIndexOrThrow(query, "default_user");
                    int firstIndex1 = CursorUtil.getColumnIndexOrThrow(query, "active");
                    int firstIndex2 = CursorUtil.getColumnIndexOrThrow(query, "use_biometric");
                    int firstIndex3 = CursorUtil.getColumnIndexOrThrow(query, "api_token");
                    int firstIndex4 = CursorUtil.getColumnIndexOrThrow(query, "fcmToken");
                    int firstIndex5 = CursorUtil.getColumnIndexOrThrow(query, "uuid");
                    int firstIndex6 = CursorUtil.getColumnIndexOrThrow(query, "clUuid");
                    int firstIndex7 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int firstIndex8 = CursorUtil.getColumnIndexOrThrow(query, "first_name");
                    int firstIndex9 = CursorUtil.getColumnIndexOrThrow(query, "last_name");
                    int firstIndex10 = CursorUtil.getColumnIndexOrThrow(query, "email");
                    int firstIndex11 = CursorUtil.getColumnIndexOrThrow(query, "phone");
                    int firstIndex12 = CursorUtil.getColumnIndexOrThrow(query, "isEmailVerified");
                    int firstIndex13 = CursorUtil.getColumnIndexOrThrow(query, "isPhoneVerified");
                    int firstIndex14 = CursorUtil.getColumnIndexOrThrow(query, "is_blocked");
                    int firstIndex15 = CursorUtil.getColumnIndexOrThrow(query, "request_deletion");
                    int firstIndex16 = CursorUtil.getColumnIndexOrThrow(query, "fbid");
                    int firstIndex17 = CursorUtil.getColumnIndexOrThrow(query, "point_count");
                    int firstIndex18 = CursorUtil.getColumnIndexOrThrow(query, "group_merchant");
                    int firstIndex19 = CursorUtil.getColumnIndexOrThrow(query, "birthday");
                    int firstIndex20 = CursorUtil.getColumnIndexOrThrow(query, "discounts");
                    int firstIndex21 = CursorUtil.getColumnIndexOrThrow(query, "discountedItems");
                    // Sized to the row count up front, so the list does not grow while it is
                    // filled.
                    ArrayList<ApiUser> arrayList = new ArrayList<ApiUser>(query.getCount());
                    while (query.moveToNext()) {
                        // Non-zero means true, so a stored 1 gives true and a stored 0 gives
                        // false. These three flags are read with no null check.
                        boolean defaultUser = query.getInt(firstIndex) != 0;
                        boolean active = query.getInt(firstIndex1) != 0;
                        boolean useBiometric = query.getInt(firstIndex2) != 0;
                        String str = query.isNull(firstIndex3) ? null : query.getString(firstIndex3);
                        String str2 = query.isNull(firstIndex4) ? null : query.getString(firstIndex4);
                        // The constructor takes the first five columns, and every other column is
                        // applied through setters on the new object.
                        ApiUser user = new User(defaultUser, active, useBiometric, str, str2);
                        // uuid and email are read without isNull, unlike the nullable columns
                        // around them, matching how EntityInserter writes them without a null
                        // check.
                        user.setUuid(query.getString(firstIndex5));
                        user.setClUuid(query.isNull(firstIndex6) ? null : query.getString(firstIndex6));
                        user.setFullName(query.isNull(firstIndex7) ? null : query.getString(firstIndex7));
                        user.setFirstName(query.isNull(firstIndex8) ? null : query.getString(firstIndex8));
                        user.setLastName(query.isNull(firstIndex9) ? null : query.getString(firstIndex9));
                        user.setEmail(query.getString(firstIndex10));
                        user.setPhone(query.isNull(firstIndex11) ? null : query.getString(firstIndex11));
                        // Nullable flags keep three states: NULL gives null, 0 gives false, and
                        // any other value, such as 1, gives true.
                        Integer num = query.isNull(firstIndex12) ? null : Integer.valueOf(query.getInt(firstIndex12));
                        user.setEmailVerified(num == null ? null : num != 0);
                        Integer num2 = query.isNull(firstIndex13) ? null : Integer.valueOf(query.getInt(firstIndex13));
                        user.setPhoneVerified(num2 == null ? null : num2 != 0);
                        // is_blocked comes back as the stored integer, the same way it was
                        // written.
                        user.setBlocked(query.isNull(firstIndex14) ? null : Integer.valueOf(query.getInt(firstIndex14)));
                        Integer num3 = query.isNull(firstIndex15) ? null : Integer.valueOf(query.getInt(firstIndex15));
                        user.setRequestDeletion(num3 == null ? null : num3 != 0);
                        user.setFbid(query.isNull(firstIndex16) ? null : query.getString(firstIndex16));
                        user.setPointCount(query.isNull(firstIndex17) ? null : Integer.valueOf(query.getInt(firstIndex17)));
                        user.setGroupMerchant(query.isNull(firstIndex18) ? null : query.getString(firstIndex18));
                        user.setBirthDay(query.isNull(firstIndex19) ? null : query.getString(firstIndex19));
                        String str3 = query.isNull(firstIndex20) ? null : query.getString(firstIndex20);
                        // The getClass() call throws NullPointerException if converters is null.
                        // The list conversions themselves are static ResourceFactory methods that
                        // take the JSON text, or null for a NULL column.
                        ResourceFactory converters = this.holder.converters;
                        converters.getClass();
                        user.setDiscounts(ResourceFactory.toDiscounts(str3));
                        user.setDiscountedItems(ResourceFactory.toDiscountedItems(query.isNull(firstIndex21) ? null : query.getString(firstIndex21)));
                        arrayList.add(user);
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            // Kinds 1 and 3 leave the switch and reach the card mapping after it, the same as
            // default. call never sends kind 1 here, because it reads its single user itself.
            case 1:
            case 3:
                break;
            case 2:
                Cursor query2 = DBUtil.query(this.holder.database, this.query, false, null);
                try {
                    int firstIndex22 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int firstIndex23 = CursorUtil.getColumnIndexOrThrow(query2, "address");
                    int firstIndex24 = CursorUtil.getColumnIndexOrThrow(query2, "line2");
                    int firstIndex25 = CursorUtil.getColumnIndexOrThrow(query2, "city");
                    int firstIndex26 = CursorUtil.getColumnIndexOrThrow(query2, "state");
                    int firstIndex27 = CursorUtil.getColumnIndexOrThrow(query2, "country");
                    int firstIndex28 = CursorUtil.getColumnIndexOrThrow(query2, "zipCode");
                    int firstIndex29 = CursorUtil.getColumnIndexOrThrow(query2, "lat");
                    int firstIndex30 = CursorUtil.getColumnIndexOrThrow(query2, "lng");
                    int firstIndex31 = CursorUtil.getColumnIndexOrThrow(query2, "is_default");
                    int firstIndex32 = CursorUtil.getColumnIndexOrThrow(query2, "customer_id");
                    int firstIndex33 = CursorUtil.getColumnIndexOrThrow(query2, "user_uuid");
                    // Sized to the row count, like the user list.
                    ArrayList<Address> arrayList = new ArrayList<Address>(query2.getCount());
                    while (query2.moveToNext()) {
                        String string = query2.getString(firstIndex22);
                        String str = query2.isNull(firstIndex23) ? null : query2.getString(firstIndex23);
                        String str2 = query2.isNull(firstIndex24) ? null : query2.getString(firstIndex24);
                        String str3 = query2.isNull(firstIndex25) ? null : query2.getString(firstIndex25);
                        String str4 = query2.isNull(firstIndex26) ? null : query2.getString(firstIndex26);
                        String str5 = query2.isNull(firstIndex27) ? null : query2.getString(firstIndex27);
                        String str6 = query2.isNull(firstIndex28) ? null : query2.getString(firstIndex28);
                        String str7 = query2.isNull(firstIndex29) ? null : query2.getString(firstIndex29);
                        String str8 = query2.isNull(firstIndex30) ? null : query2.getString(firstIndex30);
                        // is_default uses the three-state mapping: NULL gives null, 0 gives false,
                        // and other values give true.
                        Integer num4 = query2.isNull(firstIndex31) ? null : Integer.valueOf(query2.getInt(firstIndex31));
                        // Constructor arguments follow the addresses column order, from id first
                        // to user_uuid last; id is read without a null check.
                        arrayList.add(new Address(string, str, str2, str3, str4, str5, str6, str7, str8, num4 == null ? null : num4 != 0, query2.isNull(firstIndex32) ? null : query2.getString(firstIndex32), query2.isNull(firstIndex33) ? null : query2.getString(firstIndex33)));
                    }
                    return arrayList;
                } finally {
                    query2.close();
                }
            default:
                break;
        }
        // Card mapping, reached for kind 3 and for any kind outside 0 to 3.
        Cursor query3 = DBUtil.query(this.holder.database, this.query, false, null);
        try {
            int firstIndex34 = CursorUtil.getColumnIndexOrThrow(query3, "merchant_uuid");
            int firstIndex35 = CursorUtil.getColumnIndexOrThrow(query3, "merchant_pub_key");
            int firstIndex36 = CursorUtil.getColumnIndexOrThrow(query3, "id");
            int firstIndex37 = CursorUtil.getColumnIndexOrThrow(query3, "first6");
            int firstIndex38 = CursorUtil.getColumnIndexOrThrow(query3, "expirationDate");
            int firstIndex39 = CursorUtil.getColumnIndexOrThrow(query3, "token");
            int firstIndex40 = CursorUtil.getColumnIndexOrThrow(query3, "last4");
            int firstIndex41 = CursorUtil.getColumnIndexOrThrow(query3, "address_zip");
            int firstIndex42 = CursorUtil.getColumnIndexOrThrow(query3, "cardType");
            int firstIndex43 = CursorUtil.getColumnIndexOrThrow(query3, "additionalInfo");
            int firstIndex44 = CursorUtil.getColumnIndexOrThrow(query3, "user_uuid");
            ArrayList<CardEntity> arrayList = new ArrayList<CardEntity>(query3.getCount());
            while (query3.moveToNext()) {
                // Built empty with argument 0 and then filled through one setter per column.
                CardEntity cardEntity = new CardEntity(0);
                cardEntity.setMerchantUuid(query3.isNull(firstIndex34) ? null : query3.getString(firstIndex34));
                cardEntity.setMerchantPubKey(query3.isNull(firstIndex35) ? null : query3.getString(firstIndex35));
                cardEntity.setId(query3.getString(firstIndex36));
                cardEntity.setFirst6(query3.isNull(firstIndex37) ? null : query3.getString(firstIndex37));
                cardEntity.setExpirationDate(query3.isNull(firstIndex38) ? null : query3.getString(firstIndex38));
                cardEntity.setToken(query3.isNull(firstIndex39) ? null : query3.getString(firstIndex39));
                cardEntity.setLast4(query3.isNull(firstIndex40) ? null : query3.getString(firstIndex40));
                cardEntity.setAddressZip(query3.isNull(firstIndex41) ? null : query3.getString(firstIndex41));
                cardEntity.setCardType(query3.isNull(firstIndex42) ? null : query3.getString(firstIndex42));
                String string2 = query3.isNull(firstIndex43) ? null : query3.getString(firstIndex43);
                UserCardDao userCardDao = this.holder;
                ResourceFactory converters2 = userCardDao.converters;
                converters2.getClass();
                // The additionalInfo JSON is parsed with a new Gson into one CardAdditionalInfo,
                // and a NULL column leaves it null, the reverse of how EntityInserter writes it.
                cardEntity.setAdditionalInfo(string2 == null ? null : new Gson().fromJson(string2, CardAdditionalInfo.class));
                // userUuid is assigned to the field directly, just as EntityInserter reads the
                // field directly.
                cardEntity.userUuid = query3.isNull(firstIndex44) ? null : query3.getString(firstIndex44);
                arrayList.add(cardEntity);
            }
            return arrayList;
        } finally {
            query3.close();
        }
    }

    /**
     * Returns an ArrayList for every kind except 1, and for kind 1 either a single User or null,
     * so callers must cast according to kind.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
            case 2:
            case 3:
                return queryList();
            case 1:
                RoomDatabase appDatabase = this.holder.database;
                ResourceFactory resourceFactory = this.holder.converters;
                // Same cursor setup as queryList, but only one row is ever mapped.
                Cursor cursor = DBUtil.query(appDatabase, this.query, false, null);
                try {
                    int columnIndex1 = CursorUtil.getColumnIndexOrThrow(cursor, "default_user");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "active");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "use_biometric");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "api_token");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "fcmToken");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "clUuid");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
                    int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                    int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursor, "isEmailVerified");
                    int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursor, "isPhoneVerified");
                    int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursor, "is_blocked");
                    int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursor, "request_deletion");
                    int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursor, "fbid");
                    int columnIndex18 = CursorUtil.getColumnIndexOrThrow(cursor, "point_count");
                    int columnIndex19 = CursorUtil.getColumnIndexOrThrow(cursor, "group_merchant");
                    int columnIndex20 = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
                    int columnIndex21 = CursorUtil.getColumnIndexOrThrow(cursor, "discounts");
                    int columnIndex22 = CursorUtil.getColumnIndexOrThrow(cursor, "discountedItems");
                    Object obj = null;
                    // moveToFirst is false on an empty result, so obj stays null and null is
                    // returned. With several rows, only the first is mapped and the rest are
                    // ignored.
                    if (cursor.moveToFirst()) {
                        // requested is always true, so the deletion flag below is true exactly
                        // when the stored value is non-zero.
                        boolean requested = true;
                        boolean defaultUser = cursor.getInt(columnIndex1) != 0;
                        boolean active = cursor.getInt(columnIndex2) != 0;
                        boolean useBiometric = cursor.getInt(columnIndex3) != 0;
                        String apiToken = cursor.isNull(columnIndex4) ? null : cursor.getString(columnIndex4);
                        String fcmToken = cursor.isNull(columnIndex5) ? null : cursor.getString(columnIndex5);
                        ApiUser user = new User(defaultUser, active, useBiometric, apiToken, fcmToken);
                        user.setUuid(cursor.getString(columnIndex6));
                        user.setClUuid(cursor.isNull(columnIndex7) ? null : cursor.getString(columnIndex7));
                        user.setFullName(cursor.isNull(columnIndex8) ? null : cursor.getString(columnIndex8));
                        user.setFirstName(cursor.isNull(columnIndex9) ? null : cursor.getString(columnIndex9));
                        user.setLastName(cursor.isNull(columnIndex10) ? null : cursor.getString(columnIndex10));
                        user.setEmail(cursor.getString(columnIndex11));
                        user.setPhone(cursor.isNull(columnIndex12) ? null : cursor.getString(columnIndex12));
                        Integer emailVerified = cursor.isNull(columnIndex13) ? null : Integer.valueOf(cursor.getInt(columnIndex13));
                        user.setEmailVerified(emailVerified == null ? null : Boolean.valueOf(emailVerified != 0));
                        Integer phoneVerified = cursor.isNull(columnIndex14) ? null : Integer.valueOf(cursor.getInt(columnIndex14));
                        user.setPhoneVerified(phoneVerified == null ? null : Boolean.valueOf(phoneVerified != 0));
                        user.setBlocked(cursor.isNull(columnIndex15) ? null : Integer.valueOf(cursor.getInt(columnIndex15)));
                        Integer requestDeletion = cursor.isNull(columnIndex16) ? null : Integer.valueOf(cursor.getInt(columnIndex16));
                        // A stored 1 gives TRUE, 0 gives FALSE, and NULL gives null.
                        user.setRequestDeletion(requestDeletion == null ? null : Boolean.valueOf(requestDeletion != 0 ? requested : false));
                        user.setFbid(cursor.isNull(columnIndex17) ? null : cursor.getString(columnIndex17));
                        user.setPointCount(cursor.isNull(columnIndex18) ? null : Integer.valueOf(cursor.getInt(columnIndex18)));
                        user.setGroupMerchant(cursor.isNull(columnIndex19) ? null : cursor.getString(columnIndex19));
                        user.setBirthDay(cursor.isNull(columnIndex20) ? null : cursor.getString(columnIndex20));
                        String discounts = cursor.isNull(columnIndex21) ? null : cursor.getString(columnIndex21);
                        resourceFactory.getClass();
                        user.setDiscounts(ResourceFactory.toDiscounts(discounts));
                        // Stays null for a NULL column, so the converter receives null rather than
                        // text.
                        String discountedItems = null;
                        if (!cursor.isNull(columnIndex22)) {
                            discountedItems = cursor.getString(columnIndex22);
                        }
                        user.setDiscountedItems(ResourceFactory.toDiscountedItems(discountedItems));
                        obj = user;
                    }
                    return obj;
                } finally {
                    // The cursor is closed whether a user was found, no row existed or the mapping
                    // threw.
                    cursor.close();
                }
            // Kinds outside 0 to 3 also go to queryList, which maps them as cards.
            default:
                return queryList();
        }
    }

    /**
     * Hands the query back to Room's shared pool through release when this callable is finalized.
     * Every branch does the same thing, so kind makes no difference here.
     */
    @Override
    public final void finalize() {
        int i = this.kind;
        RoomSQLiteQuery query = this.query;
        switch (i) {
            case 0:
                query.release();
                return;
            case 1:
                query.release();
                return;
            case 2:
                query.release();
                return;
            default:
                query.release();
                return;
        }
    }
}
