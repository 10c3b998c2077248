/*
 * Turns each page of rows loaded by Room's LimitOffsetPagingSource into model objects, with kind
 * fixing the row shape for the instance's lifetime. convertRows resolves every needed column index
 * by name once. It then walks the cursor, adding one object per row to a list sized to the
 * cursor's row count. Each column except uuid is tested with isNull first, so SQL NULL becomes
 * Java null rather than 0 or false. Integer flag columns become Booleans by comparison with zero.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.braronia.app.core.models.OrderV2;

import app.models.Notification;
import app.models.PromoBanner;
import app.models.UserNotification;

import java.util.ArrayList;

import androidx.room.util.DBUtil;
import com.braronia.app.core.data.db.SooDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;

public final class RowMapper extends LimitOffsetPagingSource {
    /**
     * Read on every page load, not once, but never changes after construction.
     */
    public final int kind;
    public final Object source;

    /**
     * query, db and tables go to LimitOffsetPagingSource, which reloads the paging source when any
     * listed table changes.
     */
    public RowMapper(Object source, RoomSQLiteQuery query, SooDatabase db, String[] tables, int kind) {
        super(query, db, tables);
        this.kind = kind;
        this.source = source;
    }

    // kind selects the row type: 0 promo banners, 1 notifications, 2 user notifications, otherwise orders.
    @Override
    protected final ArrayList convertRows(Cursor cursor) {
        // Reused for the first two column lookups in the three non-order branches.
        int index;
        int index2;

        // The checks are nested. Kind 0 skips to the banner code at the end, 1 goes to
        // notifications and 2 to user notifications. Any other value, such as 3 or -1, fails all
        // three tests and reaches the order branch.
        if (this.kind != 0) {
            if (this.kind != 1) {
                if (this.kind != 2) {
                    // All 27 indices are resolved before the loop. A result missing any of these
                    // columns makes getColumnIndexOrThrow throw IllegalArgumentException before
                    // any row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "customer_name");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "payment_status");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "payment_method");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "original_payment_method");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "ordertype");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "order_type_label");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "special_instructions");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "scheduled_time");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "is_tax_removed");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "tip_amount");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "tax_amount");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_fee");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "service_fee");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "refunded_amount");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "delivery_name");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "service_fee_name");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "points_used");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "is_printed");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "created_at_hf");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "location_uuid");
                    // Sized to getCount so the list need not grow while filling; a cursor with no
                    // rows yields an empty list.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Arguments follow the column order above, so changing OrderV2's
                        // constructor means matching both lists. is_tax_removed is TRUE for any
                        // nonzero int, FALSE for 0 and null for NULL. The six money columns,
                        // amount through refunded_amount, become Long, points_used an Integer, and
                        // is_printed is kept as a String.
                        arrayList.add(new OrderV2(cursor.getString(columnIndexOrThrow), cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2), cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3), cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6), cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7), cursor.isNull(columnIndexOrThrow8) ? null : cursor.getString(columnIndexOrThrow8), cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9), cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10), cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11), cursor.isNull(columnIndexOrThrow12) ? null : Boolean.valueOf(cursor.getInt(columnIndexOrThrow12) != 0), cursor.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow13)), cursor.isNull(columnIndexOrThrow14) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow14)), cursor.isNull(columnIndexOrThrow15) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow15)), cursor.isNull(columnIndexOrThrow16) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow16)), cursor.isNull(columnIndexOrThrow17) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow17)), cursor.isNull(columnIndexOrThrow18) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow18)), cursor.isNull(columnIndexOrThrow19) ? null : cursor.getString(columnIndexOrThrow19), cursor.isNull(columnIndexOrThrow20) ? null : cursor.getString(columnIndexOrThrow20), cursor.isNull(columnIndexOrThrow21) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow21)), cursor.isNull(columnIndexOrThrow22) ? null : cursor.getString(columnIndexOrThrow22), cursor.isNull(columnIndexOrThrow23) ? null : cursor.getString(columnIndexOrThrow23), cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24), cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25), cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26), cursor.isNull(columnIndexOrThrow27) ? null : cursor.getString(columnIndexOrThrow27)));
                    }
                    return arrayList;
                }
                // isDisplayed, order_uuid and user_id are read only for user notifications and go
                // to the constructor. The other columns match plain notifications and are applied
                // through setters.
                index = CursorUtil.getColumnIndexOrThrow(cursor, "isDisplayed");
                index2 = CursorUtil.getColumnIndexOrThrow(cursor, "order_uuid");
                int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
                int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "action");
                int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "actionData");
                int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                ArrayList arrayList2 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // isDisplayed maps 1 to TRUE, 0 to FALSE and NULL to null; order_uuid and
                    // user_id stay null when NULL.
                    UserNotification userNotification = new UserNotification(cursor.isNull(index) ? null : Boolean.valueOf(cursor.getInt(index) != 0), cursor.isNull(index2) ? null : cursor.getString(index2), cursor.isNull(columnIndexOrThrow28) ? null : cursor.getString(columnIndexOrThrow28));
                    // uuid is read without an isNull test, unlike every other column here.
                    userNotification.setUuid(cursor.getString(columnIndexOrThrow29));
                    userNotification.setTitle(cursor.isNull(columnIndexOrThrow30) ? null : cursor.getString(columnIndexOrThrow30));
                    userNotification.setBody(cursor.isNull(columnIndexOrThrow31) ? null : cursor.getString(columnIndexOrThrow31));
                    userNotification.setImageUrl(cursor.isNull(columnIndexOrThrow32) ? null : cursor.getString(columnIndexOrThrow32));
                    userNotification.setAction(cursor.isNull(columnIndexOrThrow33) ? null : cursor.getString(columnIndexOrThrow33));
                    userNotification.setActionData(cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34));
                    userNotification.setStatus(cursor.isNull(columnIndexOrThrow35) ? null : cursor.getString(columnIndexOrThrow35));
                    userNotification.setCreatedAt(cursor.isNull(columnIndexOrThrow36) ? null : cursor.getString(columnIndexOrThrow36));
                    // Read as a long, so timestamps beyond int range keep their full value.
                    userNotification.setTimestamp(cursor.isNull(columnIndexOrThrow37) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow37)));
                    arrayList2.add(userNotification);
                }
                return arrayList2;
            }
            // Plain notifications use the same nine columns as the user-notification setters,
            // without the three constructor columns.
            index = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
            index2 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "body");
            int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(cursor, "action");
            int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(cursor, "actionData");
            int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            ArrayList arrayList3 = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Built empty and filled through setters, one per column, in the same order as the
                // lookups.
                Notification notification = new Notification();
                notification.setUuid(cursor.getString(index));
                notification.setTitle(cursor.isNull(index2) ? null : cursor.getString(index2));
                notification.setBody(cursor.isNull(columnIndexOrThrow38) ? null : cursor.getString(columnIndexOrThrow38));
                notification.setImageUrl(cursor.isNull(columnIndexOrThrow39) ? null : cursor.getString(columnIndexOrThrow39));
                notification.setAction(cursor.isNull(columnIndexOrThrow40) ? null : cursor.getString(columnIndexOrThrow40));
                notification.setActionData(cursor.isNull(columnIndexOrThrow41) ? null : cursor.getString(columnIndexOrThrow41));
                notification.setStatus(cursor.isNull(columnIndexOrThrow42) ? null : cursor.getString(columnIndexOrThrow42));
                notification.setCreatedAt(cursor.isNull(columnIndexOrThrow43) ? null : cursor.getString(columnIndexOrThrow43));
                notification.setTimestamp(cursor.isNull(columnIndexOrThrow44) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow44)));
                arrayList3.add(notification);
            }
            return arrayList3;
        }
        // Promo banners are the kind 0 case, reached directly when the first test fails.
        index = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
        index2 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(cursor, "image");
        int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(cursor, "callAction");
        int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(cursor, "isFeatured");
        ArrayList arrayList4 = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            // As with notifications, only uuid skips the isNull test.
            PromoBanner promoBanner = new PromoBanner();
            promoBanner.setUuid(cursor.getString(index));
            promoBanner.setTitle(cursor.isNull(index2) ? null : cursor.getString(index2));
            promoBanner.setDescription(cursor.isNull(columnIndexOrThrow45) ? null : cursor.getString(columnIndexOrThrow45));
            promoBanner.setUrl(cursor.isNull(columnIndexOrThrow46) ? null : cursor.getString(columnIndexOrThrow46));
            promoBanner.setImage(cursor.isNull(columnIndexOrThrow47) ? null : cursor.getString(columnIndexOrThrow47));
            promoBanner.setCallAction(cursor.isNull(columnIndexOrThrow48) ? null : cursor.getString(columnIndexOrThrow48));
            // isFeatured maps any nonzero int to TRUE, 0 to FALSE and NULL to null; for example a
            // stored 1 yields Boolean.TRUE.
            promoBanner.setFeatured(cursor.isNull(columnIndexOrThrow49) ? null : Boolean.valueOf(cursor.getInt(columnIndexOrThrow49) != 0));
            arrayList4.add(promoBanner);
        }
        return arrayList4;
    }
}
