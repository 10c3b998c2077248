package app.data.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import com.braronia.app.core.data.db.SooDatabase

/** The next page stored under [key] in a remote-key [table]; null when none is stored or the list has no more. */
internal fun SooDatabase.nextPage(table: String, key: String): Int? {
    val statement = RoomSQLiteQuery.acquire("SELECT nextPage FROM $table WHERE `key`=?", 1)
    statement.bindString(1, key)
    assertNotSuspendingTransaction()
    val cursor = query(this, statement, false, null)
    try {
        return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else null
    } finally {
        cursor.close()
        statement.release()
    }
}

/** Runs one statement of the DAOs written here, [args] bound in order. */
internal fun SooDatabase.write(sql: String, vararg args: Any?) {
    assertNotSuspendingTransaction()
    val statement = compileStatement(sql)
    args.forEachIndexed { i, value ->
        when (value) {
            null -> statement.bindNull(i + 1)
            is Boolean -> statement.bindLong(i + 1, if (value) 1 else 0)
            is Number -> statement.bindLong(i + 1, value.toLong())
            else -> statement.bindString(i + 1, value.toString())
        }
    }
    runInTransaction { statement.executeUpdateDelete() }
}
