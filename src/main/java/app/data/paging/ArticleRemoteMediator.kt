package app.data.paging

import I4.t_2
import androidx.fragment.app.C_2
import app.api.ApiService
import app.views.ViewFinder
import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.core.models.ArticleRemoteKey
import common.withTransaction
import java.io.IOException
import logging.Logger2
import network.executeOnIo
import r0.R1_2
import r0.S1_2
import r0.e0_2
import app.util.StringUtils

class ArticleRemoteMediator(
    val db: SooDatabase,
    val restApi: ApiService,
    val forceRefresh: Boolean,
) : ViewFinder() {

    val keysDao = db.remoteKeysHolder()
    val articleDao = db.articleDao()

    override suspend fun load(loadType: e0_2) = run load@{
        try {
            Logger2.log("load type $loadType")
            // 0 loads the first page, 1 ends pagination, 2 continues from the stored key
            val page: Int? = when (loadType.ordinal) {
                0 -> null
                1 -> return@load S1_2(true)
                2 -> {
                    // The stored next page is read inside a transaction; a null next page means no
                    // more data.
                    when (val next = db.withTransaction { articleDao.remoteKey("articles") }.nextPage) {
                        null -> return@load S1_2(true)
                        else -> next
                    }
                }
                else -> throw C_2()
            }

            val response = restApi.getArticles(page ?: 1, forceRefresh).executeOnIo()
            val body = response.b
            // A failed status or empty body becomes an error result carrying the server's message.
            if (!response.a.d() || body == null) {
                return@load R1_2(Exception(StringUtils.errorMessage(response.c)))
            }

            // Clearing, saving the key and saving the rows share one transaction, so a refresh
            // never leaves old rows beside a new key.
            db.withTransaction {
                if (loadType == e0_2.REFRESH) {
                    articleDao.deleteAll("articles")
                    keysDao.deleteAllArticles(forceRefresh)
                }
                articleDao.saveKey(ArticleRemoteKey("articles", body.nextPage()))
                body.data?.let { keysDao.saveAllArticles(it) }
            }

            // Pagination ends once the response reports no further page.
            S1_2(!body.hasNext())
        } catch (e: IOException) {
            R1_2(e)
        } catch (e: t_2) {
            R1_2(e)
        }
    }

    override fun dispose() {}
}
