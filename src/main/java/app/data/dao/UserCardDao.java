/*
 * Reads and writes the local user, address and card tables through Room. The blocking methods run
 * on the caller's thread, which must not be the main thread. Reads borrow a pooled
 * RoomSQLiteQuery, copy the single result row column by column into a User or CardEntity, and free
 * the cursor and query in finally. Each write method takes a prepared statement from one of the
 * holders built in the constructor, runs it inside a transaction and hands it back. JSON columns
 * go through Gson and the shared converters object, which DeleteOrUpdateAdapter also reaches
 * through its dao field, and two methods wrap reads in LiveData.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;
import app.data.ResourceFactory;

import android.database.Cursor;

import com.google.gson.Gson;
import com.braronia.app.core.models.User;

import cards.CardAdditionalInfo;
import cards.CardEntity;

import androidx.room.util.DBUtil;

import java.util.TreeMap;

import com.braronia.app.core.data.db.SooDatabase;
import androidx.room.RoomSQLiteQuery;


import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserCardDao {
    /**
     * Passed to every adapter and statement holder below, and used here for queries, transactions
     * and main-thread checks.
     */
    public final SooDatabase database;

    /**
     * Shared converter object. DeleteOrUpdateAdapter reads it through its dao field when
     * serialising a user update.
     */
    public final ResourceFactory converters = new ResourceFactory();

    public final EntityInserter insertUserAdapter;

    public final EntityInserter insertAddressAdapter;

    public final EntityInserter insertCardAdapter;

    /**
     * The four DeleteOrUpdateAdapter fields differ only in kind. Kind 0 deletes a user by uuid, 1
     * an address by id, 2 a card by id, and 3 rewrites a user row keyed by uuid.
     */
    public final DeleteOrUpdateAdapter deleteUserAdapter;

    public final DeleteOrUpdateAdapter deleteAddressAdapter;

    public final DeleteOrUpdateAdapter deleteCardAdapter;

    public final DeleteOrUpdateAdapter updateUserAdapter;

    /**
     * Each UserWriteQuery holds one reusable statement chosen by the kind number given in the
     * constructor. The write methods below acquire it, bind, execute and release it.
     */
    public final UserWriteQuery deactivateOthersStatement;

    public final UserWriteQuery clearSessionStatement;

    public final UserWriteQuery setApiTokenStatement;

    public final UserWriteQuery setFcmTokenStatement;

    public final UserWriteQuery setActiveStatement;

    public final UserWriteQuery deleteAddressesStatement;

    public final UserWriteQuery deleteCardsStatement;

    /**
     * Builds every adapter and statement holder at once from the same database. The adapters also
     * receive this DAO, so the update adapter can reach converters.
     */
    public UserCardDao(SooDatabase database) {
        this.database = database;
        insertUserAdapter = new EntityInserter(this, database, 0);
        insertAddressAdapter = new EntityInserter(this, database, 1);
        insertCardAdapter = new EntityInserter(this, database, 2);
        deleteUserAdapter = new DeleteOrUpdateAdapter(this, database, 0);
        deleteAddressAdapter = new DeleteOrUpdateAdapter(this, database, 1);
        deleteCardAdapter = new DeleteOrUpdateAdapter(this, database, 2);
        updateUserAdapter = new DeleteOrUpdateAdapter(this, database, 3);
        deactivateOthersStatement = new UserWriteQuery(database, 6);
        clearSessionStatement = new UserWriteQuery(database, 7);
        setApiTokenStatement = new UserWriteQuery(database, 0);
        setFcmTokenStatement = new UserWriteQuery(database, 1);
        setActiveStatement = new UserWriteQuery(database, 2);
        new UserWriteQuery(database, 3);
        deleteAddressesStatement = new UserWriteQuery(database, 4);
        deleteCardsStatement = new UserWriteQuery(database, 5);
    }

    /** The stored user with this email, or null. */
    public final User findByKey(String email) {
        // First step: fetch only the uuid for the email. LIMIT 1 keeps a single match if several
        // rows share the email.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uuid from user where email=? LIMIT 1", 1);
        query.bindString(1, email);
        // Room throws IllegalStateException here when called on the main thread, unless
        // main-thread queries were allowed on the database.
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        String uuid;
        try {
            // An empty result leaves uuid null, which skips the second lookup.
            uuid = cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor and the pooled query are freed before the second lookup starts, so only
            // one is held at a time.
            cursor.close();
            query.release();
        }
        // The full row comes from a second query by uuid. The two reads are not in one
        // transaction, so a row deleted in between also yields null.
        return uuid == null ? null : getUserByUuid(uuid);
    }

    /** getActiveUser(active) as LiveData, read again whenever the user table changes. */
    public final androidx.lifecycle.LiveData<User> observeActiveUser(boolean active) {
        // Passing false keeps the read outside a transaction. Room runs the lambda on its query
        // executor, off the main thread, so the assertion inside getActiveUser passes.
        return database.getInvalidationTracker().createLiveData(new String[]{"user"}, false, () -> getActiveUser(active));
    }

    public final User getActiveUser(boolean active) {
        User user;
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        // There is no ORDER BY, so when several rows share this active value, SQLite decides which
        // one is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from user where active=? LIMIT 1", 1);
        // The flag is stored as an integer: true is bound as 1 and false as 0.
        query.bindLong(1, (long) (active ? 1 : 0));
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter. A
            // missing column throws IllegalArgumentException.
            int defaultUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "default_user");
            int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            int useBiometricIndex = CursorUtil.getColumnIndexOrThrow(cursor, "use_biometric");
            int apiTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "api_token");
            int fcmTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fcmToken");
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int clUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clUuid");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
            int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int emailVerifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEmailVerified");
            int phoneVerifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPhoneVerified");
            int blockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_blocked");
            int requestDeletionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "request_deletion");
            int fbidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fbid");
            int pointCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "point_count");
            int groupMerchantIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_merchant");
            int birthdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
            int discountsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discounts");
            int discountedItemsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discountedItems");
            // No matching row gives null instead of a User.
            if (cursor.moveToFirst()) {
                // Any non-zero value reads as true, so a stored 2 also gives true.
                boolean defaultUser = cursor.getInt(defaultUserIndex) != 0;
                boolean isActive = cursor.getInt(activeIndex) != 0;
                boolean useBiometric = cursor.getInt(useBiometricIndex) != 0;
                // The three flags and the two tokens go through the constructor. Every other field
                // is set afterwards.
                User loadedUser = new User(defaultUser, isActive, useBiometric, cursor.isNull(apiTokenIndex) ? null : cursor.getString(apiTokenIndex), cursor.isNull(fcmTokenIndex) ? null : cursor.getString(fcmTokenIndex));
                // uuid and email have no isNull branch, matching the update adapter, which also
                // binds them without one.
                loadedUser.setUuid(cursor.getString(uuidIndex));
                loadedUser.setClUuid(cursor.isNull(clUuidIndex) ? null : cursor.getString(clUuidIndex));
                loadedUser.setFullName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                loadedUser.setFirstName(cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex));
                loadedUser.setLastName(cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex));
                loadedUser.setEmail(cursor.getString(emailIndex));
                loadedUser.setPhone(cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex));
                // Nullable flags map back three ways: NULL gives null, 0 gives false and any other
                // number gives true. This mirrors how the update adapter stores them.
                Integer emailVerifiedValue = cursor.isNull(emailVerifiedIndex) ? null : cursor.getInt(emailVerifiedIndex);
                loadedUser.setEmailVerified(emailVerifiedValue == null ? null : emailVerifiedValue.intValue() != 0);
                Integer phoneVerifiedValue = cursor.isNull(phoneVerifiedIndex) ? null : cursor.getInt(phoneVerifiedIndex);
                loadedUser.setPhoneVerified(phoneVerifiedValue == null ? null : phoneVerifiedValue.intValue() != 0);
                loadedUser.setBlocked(cursor.isNull(blockedIndex) ? null : cursor.getInt(blockedIndex));
                Integer requestDeletionValue = cursor.isNull(requestDeletionIndex) ? null : cursor.getInt(requestDeletionIndex);
                loadedUser.setRequestDeletion(requestDeletionValue == null ? null : requestDeletionValue.intValue() != 0);
                loadedUser.setFbid(cursor.isNull(fbidIndex) ? null : cursor.getString(fbidIndex));
                // A NULL point_count stays null rather than becoming 0.
                loadedUser.setPointCount(cursor.isNull(pointCountIndex) ? null : Integer.valueOf(cursor.getInt(pointCountIndex)));
                loadedUser.setGroupMerchant(cursor.isNull(groupMerchantIndex) ? null : cursor.getString(groupMerchantIndex));
                loadedUser.setBirthDay(cursor.isNull(birthdayIndex) ? null : cursor.getString(birthdayIndex));
                String string = cursor.isNull(discountsIndex) ? null : cursor.getString(discountsIndex);
                // null check on the converters instance
                this.converters.getClass();
                // The JSON text, or null, is turned back into a list by ResourceFactory. The
                // discounted items column on the next line goes the same way.
                loadedUser.setDiscounts(ResourceFactory.toDiscounts(string));
                loadedUser.setDiscountedItems(ResourceFactory.toDiscountedItems(cursor.isNull(discountedItemsIndex) ? null : cursor.getString(discountedItemsIndex)));
                user = loadedUser;
            } else {
                user = null;
            }
            return user;
        } finally {
            // Runs on success, on an empty result and on any exception, returning the query to
            // Room's shared pool.
            cursor.close();
            query.release();
        }
    }

    /** Sets every user's active flag, API token and push token (a logout clears them all). */
    public final void clearUserSession(boolean active, String apiToken, String fcmToken) {
        database.assertNotMainThread();
        SupportSQLiteStatement sqlStatement = clearSessionStatement.acquire();
        sqlStatement.bindLong(1, active ? 1 : 0);
        if (apiToken == null) sqlStatement.bindNull(2); else sqlStatement.bindString(2, apiToken);
        if (fcmToken == null) sqlStatement.bindNull(3); else sqlStatement.bindString(3, fcmToken);
        // The outer finally returns the statement to its holder even if the update throws.
        try {
            database.beginTransaction();
            try {
                // The affected row count returned here is not used.
                sqlStatement.executeUpdateDelete();
                // Without this mark, endTransaction rolls the change back, so an exception from
                // the update leaves the table unchanged.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            clearSessionStatement.release(sqlStatement);
        }
    }

    /**
     * Runs the statement held by deactivateOthersStatement with uuid as its only parameter. It
     * follows the same acquire, transaction and release order as clearUserSession.
     */
    public final void deleteUser(String uuid) {
        database.assertNotMainThread();
        SupportSQLiteStatement sqlStatement = deactivateOthersStatement.acquire();
        sqlStatement.bindString(1, uuid);
        try {
            database.beginTransaction();
            try {
                sqlStatement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deactivateOthersStatement.release(sqlStatement);
        }
    }

    /**
     * Same pattern with the deleteAddressesStatement holder. A uuid that matches nothing changes
     * zero rows without error.
     */
    public final void deleteAddress(String uuid) {
        database.assertNotMainThread();
        SupportSQLiteStatement sqlStatement = deleteAddressesStatement.acquire();
        sqlStatement.bindString(1, uuid);
        try {
            database.beginTransaction();
            try {
                sqlStatement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAddressesStatement.release(sqlStatement);
        }
    }

    /**
     * Same acquire, bind, transaction and release order on the deleteCardsStatement holder. A
     * value that matches nothing changes zero rows without error.
     */
    public final void deleteCard(String uuid) {
        database.assertNotMainThread();
        SupportSQLiteStatement sqlStatement = deleteCardsStatement.acquire();
        sqlStatement.bindString(1, uuid);
        try {
            database.beginTransaction();
            try {
                sqlStatement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteCardsStatement.release(sqlStatement);
        }
    }

    /**
     * Loads one card by id, or returns null when no row matches. Every column except id is copied
     * through an isNull check.
     */
    public final CardEntity getCardById(String id) {
        CardEntity cardEntity;
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM cards WHERE id=? LIMIT 1", 1);
        query.bindString(1, id);
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int merchantUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "merchant_uuid");
            int merchantPubKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "merchant_pub_key");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int first6Index = CursorUtil.getColumnIndexOrThrow(cursor, "first6");
            int expirationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expirationDate");
            int tokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token");
            int last4Index = CursorUtil.getColumnIndexOrThrow(cursor, "last4");
            int addressZipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address_zip");
            int cardTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardType");
            int additionalInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "additionalInfo");
            int userUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_uuid");
            if (cursor.moveToFirst()) {
                cardEntity = new CardEntity(0);
                if (cursor.isNull(merchantUuidIndex)) {
                    cardEntity.setMerchantUuid(null);
                } else {
                    cardEntity.setMerchantUuid(cursor.getString(merchantUuidIndex));
                }
                if (cursor.isNull(merchantPubKeyIndex)) {
                    cardEntity.setMerchantPubKey(null);
                } else {
                    cardEntity.setMerchantPubKey(cursor.getString(merchantPubKeyIndex));
                }
                cardEntity.setId(cursor.getString(idIndex));
                if (cursor.isNull(first6Index)) {
                    cardEntity.setFirst6(null);
                } else {
                    cardEntity.setFirst6(cursor.getString(first6Index));
                }
                if (cursor.isNull(expirationDateIndex)) {
                    cardEntity.setExpirationDate(null);
                } else {
                    cardEntity.setExpirationDate(cursor.getString(expirationDateIndex));
                }
                if (cursor.isNull(tokenIndex)) {
                    cardEntity.setToken(null);
                } else {
                    cardEntity.setToken(cursor.getString(tokenIndex));
                }
                if (cursor.isNull(last4Index)) {
                    cardEntity.setLast4(null);
                } else {
                    cardEntity.setLast4(cursor.getString(last4Index));
                }
                if (cursor.isNull(addressZipIndex)) {
                    cardEntity.setAddressZip(null);
                } else {
                    cardEntity.setAddressZip(cursor.getString(addressZipIndex));
                }
                if (cursor.isNull(cardTypeIndex)) {
                    cardEntity.setCardType(null);
                } else {
                    cardEntity.setCardType(cursor.getString(cardTypeIndex));
                }
                // additionalInfo holds JSON text. NULL gives a null CardAdditionalInfo, while
                // malformed text makes Gson throw JsonSyntaxException out of this method after the
                // finally frees the cursor.
                String string = cursor.isNull(additionalInfoIndex) ? null : cursor.getString(additionalInfoIndex);
                this.converters.getClass();
                CardAdditionalInfo cardAdditionalInfo = null;
                if (string != null) {
                    cardAdditionalInfo = (CardAdditionalInfo) new Gson().fromJson(string, CardAdditionalInfo.class);
                }
                cardEntity.setAdditionalInfo(cardAdditionalInfo);
                if (cursor.isNull(userUuidIndex)) {
                    // This is the value that getAllByUserId filters on through user_uuid.
                    cardEntity.userUuid = null;
                } else {
                    cardEntity.userUuid = cursor.getString(userUuidIndex);
                }
            } else {
                cardEntity = null;
            }
            return cardEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same row mapping as getActiveUser, but keyed by uuid instead of the active flag. findByKey
     * uses it for its second step.
     */
    public final User getUserByUuid(String uuid) {
        User user;
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from user where uuid=? LIMIT 1", 1);
        query.bindString(1, uuid);
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int defaultUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "default_user");
            int activeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            int useBiometricIndex = CursorUtil.getColumnIndexOrThrow(cursor, "use_biometric");
            int apiTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "api_token");
            int fcmTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fcmToken");
            int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            int clUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clUuid");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
            int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            int emailVerifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEmailVerified");
            int phoneVerifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPhoneVerified");
            int blockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_blocked");
            int requestDeletionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "request_deletion");
            int fbidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fbid");
            int pointCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "point_count");
            int groupMerchantIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_merchant");
            int birthdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
            int discountsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discounts");
            int discountedItemsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discountedItems");
            if (cursor.moveToFirst()) {
                boolean defaultUser = cursor.getInt(defaultUserIndex) != 0;
                boolean active = cursor.getInt(activeIndex) != 0;
                boolean useBiometric = cursor.getInt(useBiometricIndex) != 0;
                User loadedUser = new User(defaultUser, active, useBiometric, cursor.isNull(apiTokenIndex) ? null : cursor.getString(apiTokenIndex), cursor.isNull(fcmTokenIndex) ? null : cursor.getString(fcmTokenIndex));
                loadedUser.setUuid(cursor.getString(uuidIndex));
                loadedUser.setClUuid(cursor.isNull(clUuidIndex) ? null : cursor.getString(clUuidIndex));
                loadedUser.setFullName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                loadedUser.setFirstName(cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex));
                loadedUser.setLastName(cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex));
                loadedUser.setEmail(cursor.getString(emailIndex));
                loadedUser.setPhone(cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex));
                Integer emailVerifiedValue = cursor.isNull(emailVerifiedIndex) ? null : cursor.getInt(emailVerifiedIndex);
                loadedUser.setEmailVerified(emailVerifiedValue == null ? null : emailVerifiedValue.intValue() != 0);
                Integer phoneVerifiedValue = cursor.isNull(phoneVerifiedIndex) ? null : cursor.getInt(phoneVerifiedIndex);
                loadedUser.setPhoneVerified(phoneVerifiedValue == null ? null : phoneVerifiedValue.intValue() != 0);
                loadedUser.setBlocked(cursor.isNull(blockedIndex) ? null : cursor.getInt(blockedIndex));
                Integer requestDeletionValue = cursor.isNull(requestDeletionIndex) ? null : cursor.getInt(requestDeletionIndex);
                loadedUser.setRequestDeletion(requestDeletionValue == null ? null : requestDeletionValue.intValue() != 0);
                loadedUser.setFbid(cursor.isNull(fbidIndex) ? null : cursor.getString(fbidIndex));
                loadedUser.setPointCount(cursor.isNull(pointCountIndex) ? null : Integer.valueOf(cursor.getInt(pointCountIndex)));
                loadedUser.setGroupMerchant(cursor.isNull(groupMerchantIndex) ? null : cursor.getString(groupMerchantIndex));
                loadedUser.setBirthDay(cursor.isNull(birthdayIndex) ? null : cursor.getString(birthdayIndex));
                String string = cursor.isNull(discountsIndex) ? null : cursor.getString(discountsIndex);
                this.converters.getClass();
                loadedUser.setDiscounts(ResourceFactory.toDiscounts(string));
                loadedUser.setDiscountedItems(ResourceFactory.toDiscountedItems(cursor.isNull(discountedItemsIndex) ? null : cursor.getString(discountedItemsIndex)));
                user = loadedUser;
            } else {
                user = null;
            }
            return user;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** The cards saved for this user, read again whenever the cards table changes. */
    public final androidx.lifecycle.LiveData<java.util.List<CardEntity>> getAllByUserId(String uuid) {
        // Passing false keeps the id query and the card loads outside one transaction, so they may
        // see the table at different moments.
        return database.getInvalidationTracker().createLiveData(new String[]{"cards"}, false, () -> {
            // The ids are collected first, then each card is loaded with getCardById. n cards
            // therefore cost n plus one queries, so three cards take four.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM cards WHERE user_uuid=?", 1);
            query.bindString(1, uuid);
            java.util.ArrayList<String> ids = new java.util.ArrayList<>();
            // There is no main-thread assertion here, because the lambda runs on Room's query
            // executor. Each getCardById call still makes its own check.
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                while (cursor.moveToNext()) ids.add(cursor.getString(0));
            } finally {
                cursor.close();
                // The id cursor and its pooled query are freed before the per-card loads begin.
                query.release();
            }
            java.util.ArrayList<CardEntity> cards = new java.util.ArrayList<>();
            // If a card is deleted between the id query and its load, getCardById returns null and
            // that null is added to the list.
            for (String id : ids) cards.add(getCardById(id));
            // The list is empty when the user has no cards.
            return cards;
        });
    }
}
