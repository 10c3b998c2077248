package app.data.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import app.models.PromoBanner
import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.core.models.ArticleRemoteKey

/** The home articles (table articles) and the paging keys of their remote list. */
class MenuDao(@JvmField val database: SooDatabase) {

    /** The stored key of a remote list; with none stored, one without a next page. */
    fun remoteKey(key: String): ArticleRemoteKey {
        val statement = RoomSQLiteQuery.acquire("SELECT nextPage FROM article_remote_keys WHERE `key`=?", 1)
        statement.bindString(1, key)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false, null)
        try {
            val next = if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getInt(0) else null
            return ArticleRemoteKey(key, next)
        } finally {
            cursor.close()
            statement.release()
        }
    }

    fun deleteAll(key: String) = write("DELETE FROM article_remote_keys WHERE `key`=?", key)

    fun saveKey(key: ArticleRemoteKey) =
        write("INSERT OR REPLACE INTO article_remote_keys (`key`,`nextPage`) VALUES (?,?)", key.key, key.nextPage)

    fun deleteAllArticles(isFeatured: Boolean) = write("DELETE FROM articles WHERE isFeatured=?", isFeatured)

    fun saveAllArticles(articles: List<PromoBanner>) = database.runInTransaction {
        articles.forEach {
            write("INSERT OR REPLACE INTO articles (`uuid`,`title`,`description`,`url`,`image`,`callAction`,`isFeatured`) " +
                "VALUES (?,?,?,?,?,?,?)", it.uuid, it.title, it.description, it.url, it.image, it.callAction, it.isFeatured)
        }
    }

    private fun write(sql: String, vararg args: Any?) {
        database.assertNotSuspendingTransaction()
        val statement = database.compileStatement(sql)
        args.forEachIndexed { i, value ->
            when (value) {
                null -> statement.bindNull(i + 1)
                is Boolean -> statement.bindLong(i + 1, if (value) 1 else 0)
                is Number -> statement.bindLong(i + 1, value.toLong())
                else -> statement.bindString(i + 1, value.toString())
            }
        }
        database.runInTransaction { statement.executeUpdateDelete() }
    }
}
