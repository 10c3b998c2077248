package app.data.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.core.models.BroadcastRemoteKey

/** The paging keys of the broadcasts' remote list (table broadcast_remote_keys). */
class BroadcastDao(@JvmField val database: SooDatabase) {

    /** The next page stored under [key]; null when none is stored or the list has no more. */
    fun nextPage(key: String): Int? {
        val statement = RoomSQLiteQuery.acquire("SELECT nextPage FROM broadcast_remote_keys WHERE `key`=?", 1)
        statement.bindString(1, key)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false, null)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else null
        } finally {
            cursor.close()
            statement.release()
        }
    }

    fun deleteAll(key: String) = write("DELETE FROM broadcast_remote_keys WHERE `key`=?", key)

    fun saveKey(key: BroadcastRemoteKey) =
        write("INSERT OR REPLACE INTO broadcast_remote_keys (`key`,`nextPage`) VALUES (?,?)", key.key, key.nextPage)

    private fun write(sql: String, vararg args: Any?) {
        database.assertNotSuspendingTransaction()
        val statement = database.compileStatement(sql)
        args.forEachIndexed { i, value ->
            when (value) {
                null -> statement.bindNull(i + 1)
                is Number -> statement.bindLong(i + 1, value.toLong())
                else -> statement.bindString(i + 1, value.toString())
            }
        }
        database.runInTransaction { statement.executeUpdateDelete() }
    }
}
