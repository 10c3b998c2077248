/*
 * Supplies Room with the SQL text and parameter bindings for deleting a user, address or card by
 * its key, and for rewriting a user row from an ApiUser. One class serves all four jobs, chosen by
 * the kind value given at construction. Room calls createQuery to get the statement text and then
 * bind for each entity, so the parameters bind writes must match the placeholders of the query
 * picked by the same kind. UserCardDao builds one instance per kind and passes itself in, so the
 * update path can reach its converters.
 */
package app.data.dao;

import app.data.ResourceFactory;

import com.google.gson.Gson;
import com.braronia.app.core.models.Address;
import com.braronia.app.core.models.ApiUser;
import com.braronia.app.core.models.User;

import app.models.Discount2;
import app.models.DiscountedItem;

import cards.CardEntity;

import app.data.DiscountListToken;
import app.data.DiscountedItemListToken;

import java.util.ArrayList;

import com.braronia.app.core.data.db.SooDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Kinds 0, 1 and 2 delete from user, addresses and cards. Any other value selects the user
     * update, which UserCardDao creates with 3.
     */
    public final int kind;
    /**
     * Owning DAO. Only the update branch of bind reads it, for its converters field.
     */
    public final UserCardDao dao;

    public DeleteOrUpdateAdapter(UserCardDao userCardDao, SooDatabase appDatabase, int kind) {
        // The base class uses the database to compile the statement built from createQuery.
        super(appDatabase);
        this.kind = kind;
        this.dao = userCardDao;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `user` WHERE `uuid` = ?";
            case 1:
                return "DELETE FROM `addresses` WHERE `id` = ?";
            case 2:
                return "DELETE FROM `cards` WHERE `id` = ?";
            default:
                // The SET list leaves default_user, active, use_biometric, api_token and fcmToken
                // untouched, so an update from server data keeps the local session columns that
                // getActiveUser reads back. The WHERE key is placeholder 18.
                return "UPDATE OR ABORT `user` SET `uuid` = ?,`clUuid` = ?,`name` = ?,`first_name` = ?,`last_name` = ?,`email` = ?,`phone` = ?,`isEmailVerified` = ?,`isPhoneVerified` = ?,`is_blocked` = ?,`request_deletion` = ?,`fbid` = ?,`point_count` = ?,`group_merchant` = ?,`birthday` = ?,`discounts` = ?,`discountedItems` = ? WHERE `uuid` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        String str;
        String str2 = null;
        // Each case must bind exactly the placeholders of the matching createQuery case. The cast
        // throws ClassCastException if an entity of another type is passed for this kind.
        switch (this.kind) {
            case 0:
                User user = (User) obj;
                // The key has no null branch, so it must be non-null. The same holds for the
                // address and card ids below.
                sqlStatement.bindString(1, user.getUuid());
                return;
            case 1:
                Address address = (Address) obj;
                sqlStatement.bindString(1, address.getId());
                return;
            case 2:
                CardEntity cardEntity = (CardEntity) obj;
                sqlStatement.bindString(1, cardEntity.getId());
                return;
            default:
                // Placeholders 1 to 17 follow the SET list in order.
                ApiUser apiUser = (ApiUser) obj;
                sqlStatement.bindString(1, apiUser.getUuid());
                if (apiUser.getClUuid() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, apiUser.getClUuid());
                }
                if (apiUser.getFullName() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, apiUser.getFullName());
                }
                if (apiUser.getFirstName() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, apiUser.getFirstName());
                }
                if (apiUser.getLastName() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, apiUser.getLastName());
                }
                // Email, like uuid, is bound with no null branch, so both must be set on the
                // ApiUser.
                sqlStatement.bindString(6, apiUser.getEmail());
                if (apiUser.getPhone() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, apiUser.getPhone());
                }
                // Nullable Booleans become SQLite integers: true gives 1, false gives 0 and null
                // gives NULL. This keeps a missing value distinct from false when the user is read
                // back.
                Boolean emailVerified = apiUser.getEmailVerified();
                Integer bool;
                if (emailVerified == null) {
                    bool = null;
                } else {
                    bool = Integer.valueOf(apiUser.getEmailVerified().booleanValue() ? 1 : 0);
                }
                if (bool == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindLong(8, bool.intValue());
                }
                Integer bool2;
                if (apiUser.getPhoneVerified() == null) {
                    bool2 = null;
                } else {
                    bool2 = Integer.valueOf(apiUser.getPhoneVerified().booleanValue() ? 1 : 0);
                }
                if (bool2 == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindLong(9, bool2.intValue());
                }
                // Blocked is already an Integer and is stored as it is, not reduced to 0 or 1.
                if (apiUser.getBlocked() == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindLong(10, apiUser.getBlocked().intValue());
                }
                Integer bool3;
                if (apiUser.getRequestDeletion() == null) {
                    bool3 = null;
                } else {
                    bool3 = Integer.valueOf(apiUser.getRequestDeletion().booleanValue() ? 1 : 0);
                }
                if (bool3 == null) {
                    sqlStatement.bindNull(11);
                } else {
                    sqlStatement.bindLong(11, bool3.intValue());
                }
                if (apiUser.getFbid() == null) {
                    sqlStatement.bindNull(12);
                } else {
                    sqlStatement.bindString(12, apiUser.getFbid());
                }
                if (apiUser.getPointCount() == null) {
                    sqlStatement.bindNull(13);
                } else {
                    sqlStatement.bindLong(13, apiUser.getPointCount().intValue());
                }
                if (apiUser.getGroupMerchant() == null) {
                    sqlStatement.bindNull(14);
                } else {
                    sqlStatement.bindString(14, apiUser.getGroupMerchant());
                }
                if (apiUser.getBirthDay() == null) {
                    sqlStatement.bindNull(15);
                } else {
                    sqlStatement.bindString(15, apiUser.getBirthDay());
                }
                UserCardDao userCardDao = this.dao;
                ResourceFactory resourceFactory = userCardDao.converters;
                // Discounts are stored as JSON text. A null list is stored as NULL, while an empty
                // list becomes the text [].
                ArrayList<Discount2> discounts = apiUser.getDiscounts();
                // null check on the converters instance
                resourceFactory.getClass();
                if (discounts == null) {
                    str = null;
                } else {
                    // The Type from DiscountListToken tells Gson the element type, which the
                    // erased ArrayList cannot carry at runtime.
                    str = new Gson().toJson(discounts, new DiscountListToken().getType());
                }
                if (str == null) {
                    sqlStatement.bindNull(16);
                } else {
                    sqlStatement.bindString(16, str);
                }
                ArrayList<DiscountedItem> discountedItems = apiUser.getDiscountedItems();
                userCardDao.converters.getClass();
                if (discountedItems != null) {
                    str2 = new Gson().toJson(discountedItems, new DiscountedItemListToken().getType());
                }
                if (str2 == null) {
                    sqlStatement.bindNull(17);
                } else {
                    sqlStatement.bindString(17, str2);
                }
                // The WHERE key repeats the uuid bound at placeholder 1. The row is therefore
                // matched by its current uuid, and the uuid column is rewritten to the same value.
                sqlStatement.bindString(18, apiUser.getUuid());
                return;
        }
    }
}
