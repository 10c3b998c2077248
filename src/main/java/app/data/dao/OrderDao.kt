package app.data.dao

import androidx.paging.PagingSource
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.core.models.OrderRemoteKey
import com.braronia.app.core.models.OrderV2

/** The order history (table orders_v2) and the paging key of its remote list. */
class OrderDao(@JvmField val database: SooDatabase) {
    /** Empties the order history. */
    @JvmField val statementPool = OrderStatement(database, 0)
    private val deleteByLocation = OrderStatement(database, 1)
    @JvmField val orderAdapter = OrderEntityAdapter(this, database, 6)
    /**
     * Kind 5 takes EntityAdapter's else branch: the order_remote_keys insert.
     */
    private val keyAdapter = EntityAdapter(this, database, 5)

    /** The stored orders of a location, newest first, page by page. */
    @Suppress("UNCHECKED_CAST")
    fun getOrders(locationUuid: String?): PagingSource<Int, OrderV2> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM orders_v2 WHERE location_uuid=? ORDER BY created_at DESC", 1)
        // location_uuid=NULL is never true in SQL, so a null location returns no orders.
        if (locationUuid == null) statement.bindNull(1) else statement.bindString(1, locationUuid)
        return RowMapper(this, statement, database, arrayOf("orders_v2"), 3) as PagingSource<Int, OrderV2>
    }

    /** The stored order with this uuid, or null. */
    fun findByUuid(uuid: String): OrderV2? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM orders_v2 WHERE uuid=?", 1)
        statement.bindString(1, uuid)
        val cursor = query(database, statement, false, null)
        try {
            return RowMapper(this, statement, database, arrayOf("orders_v2"), 3).convertRows(cursor).firstOrNull() as OrderV2?
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * One transaction, so a failure stores none of the orders.
     */
    fun saveOrders(orders: List<OrderV2>) = database.runInTransaction { orderAdapter.insert(orders) }

    /** Drops the stored orders of a location. */
    fun deleteOrders(locationUuid: String?) = database.runInTransaction {
        val statement = deleteByLocation.acquire()
        try {
            // The same NULL rule applies: a null location deletes nothing.
            if (locationUuid == null) statement.bindNull(1) else statement.bindString(1, locationUuid)
            statement.executeUpdateDelete()
        } finally {
            // Released in finally, so the shared statement is reusable after a failure.
            deleteByLocation.release(statement)
        }
    }

    /** The next page of the remote list stored under [key], or null. */
    fun nextPage(key: String): Int? = database.nextPage("order_remote_keys", key)

    /**
     * Written in a transaction, like the orders themselves.
     */
    fun saveKey(key: OrderRemoteKey) = database.runInTransaction { keyAdapter.insert(key) }
}
