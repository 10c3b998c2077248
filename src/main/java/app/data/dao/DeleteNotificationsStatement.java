/*
 * Supplies the SQL for a reusable Room statement: kind 0 deletes every notification, and any other
 * kind deletes only the rows whose user_id matches the bound value.
 */
package app.data.dao;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class DeleteNotificationsStatement extends SharedSQLiteStatement {
    public final int kind;

    public DeleteNotificationsStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM notifications";
            default:
                return "DELETE FROM notifications WHERE user_id=?";
        }
    }
}
