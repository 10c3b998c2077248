package app.data.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.braronia.app.core.data.db.SooDatabase

/** The next page stored under [key] in a remote-key [table]; null when none is stored or the list has no more. */
internal fun SooDatabase.nextPage(table: String, key: String): Int? {
    // The table name is spliced into the SQL because only values can be bound. Only the key is a
    // parameter.
    val statement = RoomSQLiteQuery.acquire("SELECT nextPage FROM $table WHERE `key`=?", 1)
    statement.bindString(1, key)
    assertNotSuspendingTransaction()
    val cursor = query(this, statement, false, null)
    try {
        // Returns null both when no row exists for the key and when its nextPage is NULL.
        return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else null
    } finally {
        // Runs even when reading throws, so the cursor is closed and the pooled query goes back to
        // Room.
        cursor.close()
        statement.release()
    }
}

/** Runs one statement of the DAOs written here, [args] bound in order. */
internal fun SooDatabase.write(sql: String, vararg args: Any?) {
    assertNotSuspendingTransaction()
    val statement = compileStatement(sql)
    statement.bindAll(args.asList())
    runInTransaction { statement.executeUpdateDelete() }
}

/** Binds [values] in order: NULL for null, flags as 1 or 0, numbers as longs, the rest as text. */
internal fun SupportSQLiteStatement.bindAll(values: List<Any?>) = values.forEachIndexed { i, value ->
    when (value) {
        // Parameter indexes start at 1, so value i fills placeholder i + 1.
        null -> bindNull(i + 1)
        is Boolean -> bindLong(i + 1, if (value) 1 else 0)
        is Number -> bindLong(i + 1, value.toLong())
        else -> bindString(i + 1, value.toString())
    }
}
