/*
 * Writes OrderV2 rows into orders_v2 with INSERT OR REPLACE, so a row that clashes with a stored
 * one on a unique key replaces it instead of failing. Room's EntityInsertionAdapter compiles
 * createQuery's SQL once and calls bind for each entity before running it.
 */
package app.data.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.braronia.app.core.models.OrderV2

/** Insert-or-replace of orders_v2 rows (the order DAO's adapter). */
class OrderEntityAdapter(val holder: Any?, database: RoomDatabase, val kind: Int) : EntityInsertionAdapter<OrderV2>(database) {
    /**
     * The column names, the placeholders and the list in bind must stay in the same order, because
     * values are bound by position only.
     */
    override fun createQuery() = "INSERT OR REPLACE INTO `orders_v2` (`uuid`,`customer_name`,`payment_status`," +
        "`payment_method`,`original_payment_method`,`title`,`note`,`ordertype`,`order_type_label`,`special_instructions`," +
        "`scheduled_time`,`is_tax_removed`,`amount`,`tip_amount`,`tax_amount`,`delivery_fee`,`service_fee`," +
        "`refunded_amount`,`delivery_name`,`service_fee_name`,`points_used`,`channel`,`is_printed`,`created_at_hf`," +
        "`created_at`,`updated_at`,`location_uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, o: OrderV2) {
        // SQLite parameters count from 1, so element i binds to i + 1: uuid at 0 goes to 1, and
        // locationId at 26 goes to 27.
        listOf(o.uuid, o.customerName, o.paymentStatus, o.paymentMethod, o.originalPaymentMethod, o.title, o.note,
            o.ordertype, o.orderTypeLabel, o.specialInstructions, o.scheduledTime, o.taxRemoved, o.amount, o.tipAmount,
            o.taxAmount, o.deliveryFee, o.serviceFee, o.refundedAmount, o.deliveryName, o.serviceFeeName, o.pointsUsed,
            o.channel, o.printed, o.createdAtHf, o.createdAt, o.updatedAt, o.locationId).forEachIndexed { i, value ->
            when (value) {
                // Each null binds as NULL, flags as 1 or 0, numbers as longs through toLong, and
                // anything else as its toString text.
                null -> statement.bindNull(i + 1)
                is Boolean -> statement.bindLong(i + 1, if (value) 1 else 0)
                is Number -> statement.bindLong(i + 1, value.toLong())
                else -> statement.bindString(i + 1, value.toString())
            }
        }
    }
}
