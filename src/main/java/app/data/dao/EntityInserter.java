/*
 * Writes users, addresses and payment cards into Room tables with INSERT OR REPLACE, and kind
 * picks the table for each adapter instance. Room takes the SQL from createQuery and, for each
 * entity inserted, calls bind to fill the numbered placeholders before it executes the statement.
 * Both methods switch on the same kind, so a table's column list and its binding order must be
 * changed together. Nullable values become SQL NULL and booleans become 0 or 1. The discount lists
 * and the card extra info are stored as Gson JSON text.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import app.data.ResourceFactory;

import com.google.gson.Gson;
import com.braronia.app.core.models.Address;
import com.braronia.app.core.models.User;

import java.util.ArrayList;

import cards.CardAdditionalInfo;
import cards.CardEntity;
import app.data.DiscountListToken;
import app.data.DiscountedItemListToken;
import app.models.Discount2;
import app.models.DiscountedItem;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

// kind 0: users, 1: addresses, anything else: cards
public final class EntityInserter extends EntityInsertionAdapter {
    /**
     * Set once in the constructor and read by both createQuery and bind, so one instance writes
     * only one table and its SQL and binds always take the same branch.
     */
    public final int kind;
    /**
     * Owning DAO; bind reads its converters field while writing users and cards, so it must be set
     * before those kinds are inserted.
     */
    public final UserCardDao holder;

    /**
     * The database goes to the Room base class, which prepares the statement from createQuery; i
     * becomes kind.
     */
    public EntityInserter(UserCardDao holder, RoomDatabase database, int i) {
        super(database);
        this.kind = i;
        this.holder = holder;
    }

    /**
     * Placeholder order here is the bind index order below; for users, index 1 is default_user and
     * 22 is discountedItems. Adding a column means adding a ? here and a bind call at the matching
     * position. INSERT OR REPLACE makes SQLite remove a row that conflicts on a unique or primary
     * key and insert the new one, instead of failing.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `user` (`default_user`,`active`,`use_biometric`,`api_token`,`fcmToken`,`uuid`,`clUuid`,`name`,`first_name`,`last_name`,`email`,`phone`,`isEmailVerified`,`isPhoneVerified`,`is_blocked`,`request_deletion`,`fbid`,`point_count`,`group_merchant`,`birthday`,`discounts`,`discountedItems`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `addresses` (`id`,`address`,`line2`,`city`,`state`,`country`,`zipCode`,`lat`,`lng`,`is_default`,`customer_id`,`user_uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `cards` (`merchant_uuid`,`merchant_pub_key`,`id`,`first6`,`expirationDate`,`token`,`last4`,`address_zip`,`cardType`,`additionalInfo`,`user_uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * obj must be the entity type for kind (User, Address or CardEntity); any other object fails
     * the cast with ClassCastException. Indices are 1-based and follow the column order in
     * createQuery.
     */
    @Override
    public final void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        int i = this.kind;
        UserCardDao userCardDao = this.holder;
        switch (i) {
            case 0:
                User user = (User) obj;
                // Primitive booleans map to 1 or 0, so an active, non-default user binds 0 at
                // index 1 and 1 at index 2. These three columns never receive NULL.
                sqlStatement.bindLong(1, (long) (user.getDefaultUser() ? 1 : 0));
                sqlStatement.bindLong(2, (long) (user.getActive() ? 1 : 0));
                sqlStatement.bindLong(3, (long) (user.getUseBiometric() ? 1 : 0));
                // Each nullable string is checked first, so an absent value is stored as NULL
                // instead of being passed to bindString.
                if (user.getApiToken() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, user.getApiToken());
                }
                if (user.getFcmToken() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, user.getFcmToken());
                }
                // uuid is bound with no null check, so a user must carry a uuid before it is
                // written.
                sqlStatement.bindString(6, user.getUuid());
                if (user.getClUuid() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, user.getClUuid());
                }
                if (user.getFullName() == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, user.getFullName());
                }
                if (user.getFirstName() == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, user.getFirstName());
                }
                if (user.getLastName() == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindString(10, user.getLastName());
                }
                // email is also bound without a null check and must be set.
                sqlStatement.bindString(11, user.getEmail());
                if (user.getPhone() == null) {
                    sqlStatement.bindNull(12);
                } else {
                    sqlStatement.bindString(12, user.getPhone());
                }
                // Nullable Boolean is three-way: null stays NULL, TRUE becomes 1 and FALSE becomes
                // 0. A verified email stores 1 in column 13, and an unknown state stores NULL.
                Integer num = user.getEmailVerified() == null ? null : Integer.valueOf(user.getEmailVerified() ? 1 : 0);
                if (num == null) {
                    sqlStatement.bindNull(13);
                } else {
                    sqlStatement.bindLong(13, (long) num);
                }
                Integer num2 = user.getPhoneVerified() == null ? null : Integer.valueOf(user.getPhoneVerified() ? 1 : 0);
                if (num2 == null) {
                    sqlStatement.bindNull(14);
                } else {
                    sqlStatement.bindLong(14, (long) num2);
                }
                // is_blocked is stored as the Integer itself, not mapped to 0 or 1, so a value of
                // 2 is stored as 2.
                if (user.getBlocked() == null) {
                    sqlStatement.bindNull(15);
                } else {
                    sqlStatement.bindLong(15, (long) user.getBlocked().intValue());
                }
                Integer num3 = user.getRequestDeletion() == null ? null : Integer.valueOf(user.getRequestDeletion() ? 1 : 0);
                if (num3 == null) {
                    sqlStatement.bindNull(16);
                } else {
                    sqlStatement.bindLong(16, (long) num3);
                }
                if (user.getFbid() == null) {
                    sqlStatement.bindNull(17);
                } else {
                    sqlStatement.bindString(17, user.getFbid());
                }
                if (user.getPointCount() == null) {
                    sqlStatement.bindNull(18);
                } else {
                    sqlStatement.bindLong(18, (long) user.getPointCount().intValue());
                }
                if (user.getGroupMerchant() == null) {
                    sqlStatement.bindNull(19);
                } else {
                    sqlStatement.bindString(19, user.getGroupMerchant());
                }
                if (user.getBirthDay() == null) {
                    sqlStatement.bindNull(20);
                } else {
                    sqlStatement.bindString(20, user.getBirthDay());
                }
                // The discount lists are serialized with a new Gson and an explicit token type, so
                // toJson gets the full generic list type rather than only the runtime ArrayList
                // class.
                ResourceFactory resourceFactory = userCardDao.converters;
                ArrayList<Discount2> discounts = user.getDiscounts();
                // getClass() is called only for its effect: it throws NullPointerException when
                // the DAO's converters is null, before any JSON is produced.
                resourceFactory.getClass();
                String str = null;
                // A null list binds NULL, while an empty list is serialized and stored as the text
                // [].
                String json = discounts == null ? null : new Gson().toJson(discounts, new DiscountListToken().getType());
                if (json == null) {
                    sqlStatement.bindNull(21);
                } else {
                    sqlStatement.bindString(21, json);
                }
                // str stays null unless the list exists, and that null drives the NULL bind for
                // column 22.
                ArrayList<DiscountedItem> discountedItems = user.getDiscountedItems();
                resourceFactory.getClass();
                if (discountedItems != null) {
                    str = new Gson().toJson(discountedItems, new DiscountedItemListToken().getType());
                }
                // Column 22 is the last placeholder, so the user branch returns once it is bound.
                if (str == null) {
                    sqlStatement.bindNull(22);
                    return;
                } else {
                    sqlStatement.bindString(22, str);
                    return;
                }
            case 1:
                Address address = (Address) obj;
                // id is the only address column bound without a null check, so every address needs
                // one.
                sqlStatement.bindString(1, address.getId());
                if (address.getAddress() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, address.getAddress());
                }
                if (address.getLine2() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, address.getLine2());
                }
                if (address.getCity() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, address.getCity());
                }
                if (address.getState() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, address.getState());
                }
                if (address.getCountry() == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, address.getCountry());
                }
                if (address.getZipCode() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, address.getZipCode());
                }
                // Coordinates are stored as text, exactly as the getters return them.
                if (address.getLat() == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, address.getLat());
                }
                if (address.getLng() == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, address.getLng());
                }
                // is_default uses the same null, 1, 0 mapping as the user flags.
                Integer num4 = address.getDefaultAddress() == null ? null : Integer.valueOf(address.getDefaultAddress() ? 1 : 0);
                if (num4 == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindLong(10, (long) num4);
                }
                if (address.getCustomerId() == null) {
                    sqlStatement.bindNull(11);
                } else {
                    sqlStatement.bindString(11, address.getCustomerId());
                }
                // A missing user id becomes NULL in user_uuid, and the address is still written.
                if (address.getUserId() == null) {
                    sqlStatement.bindNull(12);
                    return;
                } else {
                    sqlStatement.bindString(12, address.getUserId());
                    return;
                }
            default:
                // Every kind other than 0 and 1 lands here, so any object that is not a CardEntity
                // fails this cast.
                CardEntity cardEntity = (CardEntity) obj;
                if (cardEntity.getMerchantUuid() == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, cardEntity.getMerchantUuid());
                }
                if (cardEntity.getMerchantPubKey() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, cardEntity.getMerchantPubKey());
                }
                // Card id, at index 3, has no null check and must be present.
                sqlStatement.bindString(3, cardEntity.getId());
                if (cardEntity.getFirst6() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, cardEntity.getFirst6());
                }
                if (cardEntity.getExpirationDate() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, cardEntity.getExpirationDate());
                }
                if (cardEntity.getToken() == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, cardEntity.getToken());
                }
                if (cardEntity.getLast4() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, cardEntity.getLast4());
                }
                if (cardEntity.getAddressZip() == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, cardEntity.getAddressZip());
                }
                if (cardEntity.getCardType() == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, cardEntity.getCardType());
                }
                // additionalInfo is written as the Gson JSON of a single CardAdditionalInfo, or
                // NULL when absent. QueryCallable parses it back with the same class, so both
                // sides must keep that type.
                ResourceFactory resourceFactory2 = userCardDao.converters;
                CardAdditionalInfo additionalInfo = cardEntity.getAdditionalInfo();
                resourceFactory2.getClass();
                String json2 = additionalInfo == null ? null : new Gson().toJson(additionalInfo, CardAdditionalInfo.class);
                if (json2 == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindString(10, json2);
                }
                // userUuid is read as a field rather than through a getter, and it is bound last,
                // at index 11.
                String str2 = cardEntity.userUuid;
                if (str2 == null) {
                    sqlStatement.bindNull(11);
                    return;
                } else {
                    sqlStatement.bindString(11, str2);
                    return;
                }
        }
    }
}
