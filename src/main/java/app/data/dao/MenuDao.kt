package app.data.dao

import app.models.PromoBanner
import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.core.models.ArticleRemoteKey

/** The home articles (table articles) and the paging keys of their remote list. */
class MenuDao(@JvmField val database: SooDatabase) {

    /** The stored key of a remote list; with none stored, one without a next page. */
    fun remoteKey(key: String) = ArticleRemoteKey(key, database.nextPage("article_remote_keys", key))

    /**
     * Deletes only this key's row; the keys of other lists stay.
     */
    fun deleteAll(key: String) = database.write("DELETE FROM article_remote_keys WHERE `key`=?", key)

    fun saveKey(key: ArticleRemoteKey) =
        database.write("INSERT OR REPLACE INTO article_remote_keys (`key`,`nextPage`) VALUES (?,?)", key.key, key.nextPage)

    /**
     * Only the articles with this featured flag go; the other set stays.
     */
    fun deleteAllArticles(isFeatured: Boolean) = database.write("DELETE FROM articles WHERE isFeatured=?", isFeatured)

    /**
     * One transaction, so a failure part way stores none of the articles.
     */
    fun saveAllArticles(articles: List<PromoBanner>) = database.runInTransaction {
        articles.forEach {
            database.write("INSERT OR REPLACE INTO articles (`uuid`,`title`,`description`,`url`,`image`,`callAction`,`isFeatured`) " +
                "VALUES (?,?,?,?,?,?,?)", it.uuid, it.title, it.description, it.url, it.image, it.callAction, it.isFeatured)
        }
    }
}
