// Stand-in for androidx.room:room-paging (served by no registry here): the PagingSource over a
// Room query that the app's paged lists use, paging by LIMIT/OFFSET and invalidated when its tables change.
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * room-paging's paging source (that artifact is served by no registry), in the shape the DAOs use:
 * pages of [sourceQuery] by LIMIT and OFFSET, turned into rows by [convertRows]; it invalidates
 * itself when one of [tables] changes.
 */
abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String,
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }
    private val registered = AtomicBoolean(false)

    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> = withContext(Dispatchers.IO) {
        if (registered.compareAndSet(false, true)) {
            db.invalidationTracker.addWeakObserver(observer)
            db.invalidationTracker.refreshVersionsSync()
        }
        val count = read("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )") { if (it.moveToFirst()) it.getInt(0) else 0 }
        val key = params.key ?: 0
        val (offset, limit) = when (params) {
            is LoadParams.Prepend -> if (key < params.loadSize) 0 to key else key - params.loadSize to params.loadSize
            is LoadParams.Append -> key to params.loadSize
            is LoadParams.Refresh -> (if (key >= count) maxOf(0, count - params.loadSize) else key) to params.loadSize
        }
        val rows = read("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT $limit OFFSET $offset") { convertRows(it) }
        if (invalid) return@withContext LoadResult.Invalid()
        val next = offset + rows.size
        LoadResult.Page(rows, if (offset <= 0) null else offset, if (next >= count) null else next,
            offset, maxOf(0, count - next))
    }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    private fun <T> read(sql: String, block: (Cursor) -> T): T {
        val statement = RoomSQLiteQuery.acquire(sql, sourceQuery.argCount)
        statement.copyArgumentsFrom(sourceQuery)
        val cursor = query(db, statement, false, null)
        try {
            return block(cursor)
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
