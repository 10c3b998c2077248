/*
 * Forwards to Room's helpers under aliases, so the same-named members here call Room's functions
 * instead of themselves.
 */
package persistence

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow as columnIndexOrThrow
import androidx.room.util.query as roomQuery
import androidx.sqlite.db.SupportSQLiteQuery

/** Room's cursor helpers as the DAO code calls them. */
object DbUtil {
    /**
     * Always passes false and a null cancellation signal; callers cannot choose either.
     */
    fun query(db: RoomDatabase, query: SupportSQLiteQuery): Cursor = roomQuery(db, query, false, null)

    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int = columnIndexOrThrow(cursor, name)
}
