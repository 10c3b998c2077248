package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/** The order DAO's deletes: kind 0 empties orders_v2, any other kind one location's orders (location_uuid bound as 1). */
class OrderStatement(database: RoomDatabase, val kind: Int) : SharedSQLiteStatement(database) {
    override fun createQuery() =
        if (kind == 0) "DELETE FROM orders_v2" else "DELETE FROM orders_v2 WHERE location_uuid=?"
}
