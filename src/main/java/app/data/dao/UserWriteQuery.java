/*
 * Supplies SQL for shared statements on the user, addresses and cards tables, chosen by kind:
 * token and active updates by uuid, deletes of a user and of their addresses and cards, and two
 * updates across several users.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;
import com.braronia.app.core.data.db.SooDatabase;

public final class UserWriteQuery extends SharedSQLiteStatement {
    public final int kind;

    public UserWriteQuery(SooDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE user SET api_token=? WHERE uuid=?";
            case 1:
                return "UPDATE user SET fcmToken=? WHERE uuid=?";
            case 2:
                return "UPDATE user SET active=? WHERE uuid=?";
            case 3:
                return "DELETE from user where uuid=?";
            case 4:
                return "DELETE from addresses where user_uuid=?";
            case 5:
                return "DELETE from cards where user_uuid=?";
            case 6:
                // Marks every other user inactive and not default; only the uuid to keep is bound.
                return "UPDATE user SET active='0',default_user='0' WHERE uuid<>? ";
            default:
                // This statement has no WHERE clause, so it writes active, api_token and fcmToken
                // on every user row, in that parameter order.
                return "UPDATE user SET active=?, api_token=?, fcmToken=?";
        }
    }
}
