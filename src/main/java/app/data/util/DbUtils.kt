package app.data.util

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery

/** Room's cursor helpers as the hand-written DAO code calls them. */
object DbUtils {
    /**
     * The false and null mean Room neither copies the cursor nor takes a cancellation signal.
     */
    fun query(db: RoomDatabase, query: SupportSQLiteQuery): Cursor = androidx.room.util.query(db, query, false, null)

    /**
     * Throws when the cursor has no such column.
     */
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(cursor, name)
}
