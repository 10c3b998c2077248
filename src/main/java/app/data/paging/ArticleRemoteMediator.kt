/*
 * Paging RemoteMediator that fills the local database with PromoBanner articles from ApiService.
 * It picks a page from the load type, fetches it through executeOnIo, and in one transaction
 * clears stored articles on refresh, stores the next page key under "articles", and saves the
 * returned data. That stored key drives later appends; prepend, or a null next page, ends
 * pagination immediately.
 */
package app.data.paging

import retrofit2.HttpException
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.api.ApiService
import app.models.PromoBanner
import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.core.models.ArticleRemoteKey
import androidx.room.withTransaction
import java.io.IOException
import logging.Logger2
import network.executeOnIo
import app.util.StringUtils

@OptIn(ExperimentalPagingApi::class)
class ArticleRemoteMediator(
    val db: SooDatabase,
    val restApi: ApiService,
    val forceRefresh: Boolean,
) : RemoteMediator<Int, PromoBanner>() {

    val keysDao = db.menuDao()
    val articleDao = db.menuDao()

    override suspend fun load(loadType: LoadType, state: PagingState<Int, PromoBanner>): MediatorResult = run load@{
        try {
            Logger2.log("load type $loadType")
            // 0 loads the first page, 1 ends pagination, 2 continues from the stored key
            val page: Int? = when (loadType.ordinal) {
                0 -> null
                1 -> return@load MediatorResult.Success(true)
                2 -> {
                    // Example: a stored key with nextPage 3 makes this append request page 3.
                    when (val next = db.withTransaction { articleDao.remoteKey("articles") }.nextPage) {
                        null -> return@load MediatorResult.Success(true)
                        else -> next
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }

            // A refresh has a null page and so requests page 1; forceRefresh is passed on every
            // load type.
            val response = restApi.getArticles(page ?: 1, forceRefresh).executeOnIo()
            val body = response.body()
            // A failed response or empty body becomes an Error built from the error body, leaving
            // the database unchanged.
            if (!response.isSuccessful || body == null) {
                return@load MediatorResult.Error(Exception(StringUtils.errorMessage(response.errorBody())))
            }

            // Clearing and saving in one transaction keeps readers from seeing an emptied table
            // between the two steps.
            db.withTransaction {
                if (loadType == LoadType.REFRESH) {
                    articleDao.deleteAll("articles")
                    keysDao.deleteAllArticles(forceRefresh)
                }
                articleDao.saveKey(ArticleRemoteKey("articles", body.nextPage()))
                body.data?.let { keysDao.saveAllArticles(it) }
            }

            // endOfPaginationReached is true exactly when the body reports no further page.
            MediatorResult.Success(!body.hasNext())
        } catch (e: IOException) {
            MediatorResult.Error(e)
        } catch (e: HttpException) {
            MediatorResult.Error(e)
        }
    }
}
