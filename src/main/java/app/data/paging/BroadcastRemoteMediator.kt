/*
 * Fetches notification pages from the API and stores them for a paged list. Refresh starts at page
 * 1, append reads the next page stored in the database, and prepend never loads. Each page that
 * arrives is saved in one transaction by SaveBroadcastsTask. Network and HTTP failures become
 * MediatorResult.Error.
 */
package app.data.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import app.api.ApiService
import app.data.dao.BroadcastDao
import app.data.dao.PagingStateHolder
import app.models.Notification
import app.util.StringUtils
import com.braronia.app.core.data.db.SooDatabase
import java.io.IOException
import network.executeOnIo
import retrofit2.HttpException

/** Loads the broadcasts (app-notifications) page by page into the broadcasts table ([SaveBroadcastsTask]). */
@OptIn(ExperimentalPagingApi::class)
class BroadcastRemoteMediator(
    val database: SooDatabase,
    val restApi: ApiService,
) : RemoteMediator<Int, Notification>() {
    val broadcastDao = BroadcastDao(database)
    val pagingStateHolder: PagingStateHolder = database.pagingStateHolder()

    /**
     * The try is an expression, so each branch and each catch yields the MediatorResult that is
     * returned.
     */
    override suspend fun load(loadType: LoadType, state: PagingState<Int, Notification>): MediatorResult = try {
        val page = when (loadType) {
            LoadType.REFRESH -> 1
            LoadType.PREPEND -> null
            // A stored next page that is null means the server reported no more pages.
            LoadType.APPEND -> database.withTransaction { broadcastDao.nextPage("broadcasts") }
        }
        // A null page, whether from prepend or from a spent next page, ends pagination without a
        // request.
        if (page == null) MediatorResult.Success(true) else {
            val response = restApi.getNotifications(page).executeOnIo()
            val body = response.body()
            // A failed response or an empty body writes nothing and passes on the error body's
            // message.
            if (!response.isSuccessful || body == null) {
                MediatorResult.Error(Exception(StringUtils.errorMessage(response.errorBody())))
            } else {
                // Saving in a transaction means a page either lands completely or not at all;
                // SaveBroadcastsTask receives loadType so a refresh can be handled differently.
                database.withTransaction { SaveBroadcastsTask(loadType, this, body).save() }
                // When hasNext is false, pagination is reported as finished.
                MediatorResult.Success(!body.hasNext())
            }
        }
    } catch (e: IOException) {
        MediatorResult.Error(e)
    } catch (e: HttpException) {
        MediatorResult.Error(e)
    }
}
