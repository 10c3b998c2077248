/*
 * Builds a query for articles whose isFeatured column equals the given flag, bound as 1 or 0, and
 * hands it to a RowMapper together with the menu DAO, its database and the articles table name.
 */
package app.repository

import app.data.dao.RowMapper
import androidx.room.RoomSQLiteQuery
import com.braronia.app.core.data.db.SooDatabase as AppDatabase

class FeaturedArticlesQuery(
    private val `$this_asLiveData`: AppRepository,
    private val `$isFeatured`: Boolean
) : () -> Any {
    override fun invoke(): Any {
        val tableNames: Array<String> = arrayOf("articles")

        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM articles WHERE isFeatured=?", 1)
        val _tmp: Int = if (`$isFeatured`) {
            1;
        } else {
            0
        };

        _statement.bindLong(1, (_tmp).toLong())

        var __db: AppDatabase = `$this_asLiveData`.menuDao.database as AppDatabase
        return RowMapper(`$this_asLiveData`.menuDao, _statement, __db, tableNames, 0)
    }

}
