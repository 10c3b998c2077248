package app.data.dao;

import util.ResourceFactory;

import com.google.gson.Gson;
import com.braronia.app.core.models.Address;
import com.braronia.app.core.models.User;

import java.util.ArrayList;

import cards.CardAdditionalInfo;
import cards.CardEntity;
import converters.DiscountListToken;
import converters.DiscountedItemListToken;
import app.models.Discount2;
import app.models.DiscountedItem;
import x0.z_2;
import D0.h_2;

// kind 0: users, 1: addresses, anything else: cards
public final class EntityInserter extends x0.f_2 {
    public final int kind;
    public final UserCardDao holder;

    public EntityInserter(UserCardDao holder, z_2 database, int i) {
        // The 1 is passed to the superclass unchanged. Its meaning depends on x0.f_2, which is not
        // explained here.
        super(database, 1);
        this.kind = i;
        this.holder = holder;
    }

    @Override
    public final String m() {
        switch (this.kind) {
            case 0:
                // OR REPLACE overwrites any row that clashes on a unique key, so saving a user
                // again replaces the whole row, including null fields.
                return "INSERT OR REPLACE INTO `user` (`default_user`,`active`,`use_biometric`,`api_token`,`fcmToken`,`uuid`,`clUuid`,`name`,`first_name`,`last_name`,`email`,`phone`,`isEmailVerified`,`isPhoneVerified`,`is_blocked`,`request_deletion`,`fbid`,`point_count`,`group_merchant`,`birthday`,`discounts`,`discountedItems`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `addresses` (`id`,`address`,`line2`,`city`,`state`,`country`,`zipCode`,`lat`,`lng`,`is_default`,`customer_id`,`user_uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `cards` (`merchant_uuid`,`merchant_pub_key`,`id`,`first6`,`expirationDate`,`token`,`last4`,`address_zip`,`cardType`,`additionalInfo`,`user_uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void s(h_2 sqlStatement, Object obj) {
        int i = this.kind;
        UserCardDao userCardDao = this.holder;
        switch (i) {
            case 0:
                User user = (User) obj;
                // Booleans are stored as 1 or 0, which is what QueryCallable reads back with != 0.
                sqlStatement.F(1, (long) (user.getDefaultUser() ? 1 : 0));
                sqlStatement.F(2, (long) (user.getActive() ? 1 : 0));
                sqlStatement.F(3, (long) (user.getUseBiometric() ? 1 : 0));
                if (user.getApiToken() == null) {
                    sqlStatement.r(4);
                } else {
                    sqlStatement.i(4, user.getApiToken());
                }
                if (user.getFcmToken() == null) {
                    sqlStatement.r(5);
                } else {
                    sqlStatement.i(5, user.getFcmToken());
                }
                // uuid and email are bound without a null check. They are the fields that
                // QueryCallable also reads without a null check.
                sqlStatement.i(6, user.getUuid());
                if (user.getClUuid() == null) {
                    sqlStatement.r(7);
                } else {
                    sqlStatement.i(7, user.getClUuid());
                }
                if (user.getFullName() == null) {
                    sqlStatement.r(8);
                } else {
                    sqlStatement.i(8, user.getFullName());
                }
                if (user.getFirstName() == null) {
                    sqlStatement.r(9);
                } else {
                    sqlStatement.i(9, user.getFirstName());
                }
                if (user.getLastName() == null) {
                    sqlStatement.r(10);
                } else {
                    sqlStatement.i(10, user.getLastName());
                }
                sqlStatement.i(11, user.getEmail());
                if (user.getPhone() == null) {
                    sqlStatement.r(12);
                } else {
                    sqlStatement.i(12, user.getPhone());
                }
                // A null Boolean stays NULL in the database. For example, true is bound as 1,
                // false as 0 and null as NULL, which keeps all three states.
                Integer num = user.getEmailVerified() == null ? null : Integer.valueOf(user.getEmailVerified() ? 1 : 0);
                if (num == null) {
                    sqlStatement.r(13);
                } else {
                    sqlStatement.F(13, (long) num);
                }
                Integer num2 = user.getPhoneVerified() == null ? null : Integer.valueOf(user.getPhoneVerified() ? 1 : 0);
                if (num2 == null) {
                    sqlStatement.r(14);
                } else {
                    sqlStatement.F(14, (long) num2);
                }
                if (user.getBlocked() == null) {
                    sqlStatement.r(15);
                } else {
                    // getBlocked is an Integer and is stored as is, matching the way QueryCallable
                    // reads is_blocked as an Integer.
                    sqlStatement.F(15, (long) user.getBlocked().intValue());
                }
                Integer num3 = user.getRequestDeletion() == null ? null : Integer.valueOf(user.getRequestDeletion() ? 1 : 0);
                if (num3 == null) {
                    sqlStatement.r(16);
                } else {
                    sqlStatement.F(16, (long) num3);
                }
                if (user.getFbid() == null) {
                    sqlStatement.r(17);
                } else {
                    sqlStatement.i(17, user.getFbid());
                }
                if (user.getPointCount() == null) {
                    sqlStatement.r(18);
                } else {
                    sqlStatement.F(18, (long) user.getPointCount().intValue());
                }
                if (user.getGroupMerchant() == null) {
                    sqlStatement.r(19);
                } else {
                    sqlStatement.i(19, user.getGroupMerchant());
                }
                if (user.getBirthDay() == null) {
                    sqlStatement.r(20);
                } else {
                    sqlStatement.i(20, user.getBirthDay());
                }
                ResourceFactory resourceFactory = userCardDao.converters;
                ArrayList<Discount2> discounts = user.getDiscounts();
                resourceFactory.getClass();
                // str is declared early and stays null unless discountedItems is non-null, which
                // sends the column to SQL NULL.
                String str = null;
                // The list is serialized with a TypeToken type so that Gson writes out the element
                // types. A null list is stored as NULL, not as an empty JSON array.
                String json = discounts == null ? null : new Gson().toJson(discounts, new DiscountListToken().getType());
                if (json == null) {
                    sqlStatement.r(21);
                } else {
                    sqlStatement.i(21, json);
                }
                ArrayList<DiscountedItem> discountedItems = user.getDiscountedItems();
                resourceFactory.getClass();
                if (discountedItems != null) {
                    str = new Gson().toJson(discountedItems, new DiscountedItemListToken().getType());
                }
                if (str == null) {
                    sqlStatement.r(22);
                    return;
                } else {
                    sqlStatement.i(22, str);
                    return;
                }
            case 1:
                Address address = (Address) obj;
                // The address id goes at position 1 without a null check. It is the same column
                // that QueryCallable reads without one.
                sqlStatement.i(1, address.getId());
                if (address.getAddress() == null) {
                    sqlStatement.r(2);
                } else {
                    sqlStatement.i(2, address.getAddress());
                }
                if (address.getLine2() == null) {
                    sqlStatement.r(3);
                } else {
                    sqlStatement.i(3, address.getLine2());
                }
                if (address.getCity() == null) {
                    sqlStatement.r(4);
                } else {
                    sqlStatement.i(4, address.getCity());
                }
                if (address.getState() == null) {
                    sqlStatement.r(5);
                } else {
                    sqlStatement.i(5, address.getState());
                }
                if (address.getCountry() == null) {
                    sqlStatement.r(6);
                } else {
                    sqlStatement.i(6, address.getCountry());
                }
                if (address.getZipCode() == null) {
                    sqlStatement.r(7);
                } else {
                    sqlStatement.i(7, address.getZipCode());
                }
                if (address.getLat() == null) {
                    sqlStatement.r(8);
                } else {
                    // lat and lng are bound as text, not as numbers.
                    sqlStatement.i(8, address.getLat());
                }
                if (address.getLng() == null) {
                    sqlStatement.r(9);
                } else {
                    sqlStatement.i(9, address.getLng());
                }
                // The default-address flag follows the same three-state rule: true is 1, false is
                // 0 and null is NULL.
                Integer num4 = address.getDefaultAddress() == null ? null : Integer.valueOf(address.getDefaultAddress() ? 1 : 0);
                if (num4 == null) {
                    sqlStatement.r(10);
                } else {
                    sqlStatement.F(10, (long) num4);
                }
                if (address.getCustomerId() == null) {
                    sqlStatement.r(11);
                } else {
                    sqlStatement.i(11, address.getCustomerId());
                }
                // getUserId is stored in the user_uuid column, which links the address to a user.
                if (address.getUserId() == null) {
                    sqlStatement.r(12);
                    return;
                } else {
                    sqlStatement.i(12, address.getUserId());
                    return;
                }
            default:
                CardEntity cardEntity = (CardEntity) obj;
                if (cardEntity.getMerchantUuid() == null) {
                    sqlStatement.r(1);
                } else {
                    sqlStatement.i(1, cardEntity.getMerchantUuid());
                }
                if (cardEntity.getMerchantPubKey() == null) {
                    sqlStatement.r(2);
                } else {
                    sqlStatement.i(2, cardEntity.getMerchantPubKey());
                }
                // The card id is bound without a null check. The other card columns may be NULL.
                sqlStatement.i(3, cardEntity.getId());
                if (cardEntity.getFirst6() == null) {
                    sqlStatement.r(4);
                } else {
                    sqlStatement.i(4, cardEntity.getFirst6());
                }
                if (cardEntity.getExpirationDate() == null) {
                    sqlStatement.r(5);
                } else {
                    sqlStatement.i(5, cardEntity.getExpirationDate());
                }
                if (cardEntity.getToken() == null) {
                    sqlStatement.r(6);
                } else {
                    sqlStatement.i(6, cardEntity.getToken());
                }
                if (cardEntity.getLast4() == null) {
                    sqlStatement.r(7);
                } else {
                    sqlStatement.i(7, cardEntity.getLast4());
                }
                if (cardEntity.getAddressZip() == null) {
                    sqlStatement.r(8);
                } else {
                    sqlStatement.i(8, cardEntity.getAddressZip());
                }
                if (cardEntity.getCardType() == null) {
                    sqlStatement.r(9);
                } else {
                    sqlStatement.i(9, cardEntity.getCardType());
                }
                ResourceFactory resourceFactory2 = userCardDao.converters;
                CardAdditionalInfo additionalInfo = cardEntity.getAdditionalInfo();
                resourceFactory2.getClass();
                // additionalInfo is stored as JSON of CardAdditionalInfo and read back with the
                // same class in QueryCallable.
                String json2 = additionalInfo == null ? null : new Gson().toJson(additionalInfo, CardAdditionalInfo.class);
                if (json2 == null) {
                    sqlStatement.r(10);
                } else {
                    sqlStatement.i(10, json2);
                }
                // userUuid is read from the field directly, the same way QueryCallable writes it.
                String str2 = cardEntity.userUuid;
                if (str2 == null) {
                    sqlStatement.r(11);
                    return;
                } else {
                    sqlStatement.i(11, str2);
                    return;
                }
        }
    }
}
