package sql

import androidx.room.RoomSQLiteQuery

/** Room's pooled query, acquired with the argument count first. */
object RoomSqlQuery {
    /**
     * Swaps the argument order, since Room's acquire takes the query first.
     */
    fun acquire(argumentCount: Int, query: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(query, argumentCount)
}
