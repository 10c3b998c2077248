/*
 * Supplies Room's shared delete statement for orders_v2: variant 0 clears the whole table, and any
 * other variant deletes only rows whose location_uuid matches the bound argument.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;

public final class OrderDeleteQuery extends SharedSQLiteStatement {
    public final int variant;
    public OrderDeleteQuery(final RoomDatabase database, final int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (variant) {
            default:
                return "DELETE FROM orders_v2 WHERE location_uuid=?";
            case 0:
                return "DELETE FROM orders_v2";
        }
    }
}
