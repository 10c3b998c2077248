/*
 * Room's insertion adapter calls createQuery for the statement and bind for each entity, and both
 * switch on the same kind. OrderDao builds one with kind 5, which takes the else branch and writes
 * order_remote_keys.
 */
package app.data.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.models.Notification
import app.models.UserNotification
import com.braronia.app.core.models.OrderRemoteKey

/**
 * Insert-or-replace of the message tables, by kind: 3 broadcasts, 4 notifications, anything else
 * order remote keys. NULL is bound for null fields; flags as 1 or 0.
 */
class EntityAdapter(val holder: Any?, database: RoomDatabase, val kind: Int) : EntityInsertionAdapter<Any>(database) {
    override fun createQuery() = when (kind) {
        3 -> "INSERT OR REPLACE INTO `broadcasts` (`uuid`,`title`,`body`,`imageUrl`,`action`,`actionData`,`status`," +
            "`created_at`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?)"
        // Twelve columns: the three user fields come first, then the nine columns that broadcasts
        // use as well.
        4 -> "INSERT OR REPLACE INTO `notifications` (`isDisplayed`,`order_uuid`,`user_id`,`uuid`,`title`,`body`," +
            "`imageUrl`,`action`,`actionData`,`status`,`created_at`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `order_remote_keys` (`key`,`nextPage`) VALUES (?,?)"
    }

    /**
     * The entity's class must suit kind; any other class fails at the cast with a
     * ClassCastException.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        val values: List<Any?> = when (kind) {
            3 -> columns(entity as Notification)
            // The three user values are prepended so the list's order matches the kind-4 column
            // list, for twelve values in all.
            4 -> (entity as UserNotification).let { listOf(it.isDisplayed, it.orderUuid, it.userId) + columns(it) }
            else -> (entity as OrderRemoteKey).let { listOf(it.key, it.nextPage) }
        }
        // Values bind to placeholders 1, 2, 3 in list order, so each list must keep the column
        // order of its query.
        statement.bindAll(values)
    }

    /**
     * Gives the nine shared columns in the order both message queries name them.
     */
    private fun columns(n: Notification) =
        listOf(n.uuid, n.title, n.body, n.imageUrl, n.action, n.actionData, n.status, n.createdAt, n.timestamp)
}
