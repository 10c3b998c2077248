/*
 * Supplies the SQL for LocationMenuDao's shared write statements, chosen by kind: 0 clears
 * locations, 1 sets a location's current flag, 2 a menu's, 3 the menus of locations with a given
 * current value, and any other kind deletes a location's menus.
 */
package app.data.dao;

import androidx.room.SharedSQLiteStatement;
import com.braronia.app.core.data.db.SooDatabase;

public final class LocationMenuWriteQuery extends SharedSQLiteStatement {
    public final int kind;

    public LocationMenuWriteQuery(SooDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE from locations";
            case 1:
                return "UPDATE locations SET current=? WHERE uuid=?";
            case 2:
                return "UPDATE menus SET current=? WHERE uuid=?";
            case 3:
                // Parameter 1 is the value written; parameter 2 is the location current value to
                // match.
                return "UPDATE menus SET current=? WHERE locationId IN  ( SELECT uuid from locations WHERE current=?)";
            default:
                return "DELETE from menus WHERE locationId=?";
        }
    }
}
