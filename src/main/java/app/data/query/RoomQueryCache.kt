package app.data.query

import androidx.room.RoomSQLiteQuery

/** Room's pooled query, taken with its argument count first. */
object RoomQueryCache {
    /**
     * Takes the argument count first, while Room's acquire takes the SQL first.
     */
    fun acquire(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
}
