package app.data.dao

import androidx.paging.PagingSource
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.core.models.OrderRemoteKey
import com.braronia.app.core.models.OrderV2

/** The order history (table orders_v2) and the paging key of its remote list. */
class OrderDao(@JvmField val database: SooDatabase) {
    /** Empties the order history. */
    @JvmField val statementPool = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM orders_v2"
    }
    private val keyAdapter = EntityAdapter(this, database, 5)

    /** The stored orders of a location, newest first, page by page. */
    @Suppress("UNCHECKED_CAST")
    fun getOrders(locationUuid: String?): PagingSource<Int, OrderV2> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM orders_v2 WHERE location_uuid=? ORDER BY created_at DESC", 1)
        if (locationUuid == null) statement.bindNull(1) else statement.bindString(1, locationUuid)
        return RowMapper(this, statement, database, arrayOf("orders_v2"), 3) as PagingSource<Int, OrderV2>
    }

    fun saveOrders(orders: List<OrderV2>) = database.runInTransaction {
        val statement = database.compileStatement("INSERT OR REPLACE INTO `orders_v2` (`uuid`,`customer_name`," +
            "`payment_status`,`payment_method`,`original_payment_method`,`title`,`note`,`ordertype`,`order_type_label`," +
            "`special_instructions`,`scheduled_time`,`is_tax_removed`,`amount`,`tip_amount`,`tax_amount`,`delivery_fee`," +
            "`service_fee`,`refunded_amount`,`delivery_name`,`service_fee_name`,`points_used`,`channel`,`is_printed`," +
            "`created_at_hf`,`created_at`,`updated_at`,`location_uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
        for (o in orders) {
            listOf(o.uuid, o.customerName, o.paymentStatus, o.paymentMethod, o.originalPaymentMethod, o.title, o.note,
                o.ordertype, o.orderTypeLabel, o.specialInstructions, o.scheduledTime, o.taxRemoved, o.amount, o.tipAmount,
                o.taxAmount, o.deliveryFee, o.serviceFee, o.refundedAmount, o.deliveryName, o.serviceFeeName, o.pointsUsed,
                o.channel, o.printed, o.createdAtHf, o.createdAt, o.updatedAt, o.locationId).forEachIndexed { i, value ->
                when (value) {
                    null -> statement.bindNull(i + 1)
                    is Boolean -> statement.bindLong(i + 1, if (value) 1 else 0)
                    is Number -> statement.bindLong(i + 1, value.toLong())
                    else -> statement.bindString(i + 1, value.toString())
                }
            }
            statement.executeInsert()
        }
    }

    /** Drops the stored orders of a location. */
    fun deleteOrders(locationUuid: String?) = database.runInTransaction {
        database.compileStatement("DELETE FROM orders_v2 WHERE location_uuid=?").apply {
            if (locationUuid == null) bindNull(1) else bindString(1, locationUuid)
        }.executeUpdateDelete()
    }

    /** The next page of the remote list stored under [key], or null. */
    fun nextPage(key: String): Int? {
        val statement = RoomSQLiteQuery.acquire("SELECT nextPage FROM order_remote_keys WHERE `key`=?", 1)
        statement.bindString(1, key)
        val cursor = query(database, statement, false, null)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else null
        } finally {
            cursor.close()
            statement.release()
        }
    }

    fun saveKey(key: OrderRemoteKey) = database.runInTransaction { keyAdapter.insert(key) }
}
