package repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.models.Notification
import app.models.UserNotification
import app.resource.Failure
import app.resource.Result
import app.resource.Success
import app.util.StringUtils
import com.braronia.app.core.models.ApiListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

// What the notifications screen asks of the account: the broadcasts and the customer's own
// notifications, page by page, and marking them seen.

/** The broadcasts to every user (app-notifications); [query] is the screen's search text. */
fun AccountRepository.searchUsers(query: String): Flow<PagingData<Notification>> =
    Pager(PagingConfig(20)) { ListPages(this) { page -> apiService.getNotifications(page) } }.flow

/** The notifications sent to the user [userId] (customers/ba-notifications); none without a user. */
fun AccountRepository.getNotifications(userId: String?): Flow<PagingData<UserNotification>> =
    if (userId.isNullOrEmpty()) flowOf(PagingData.empty())
    else Pager(PagingConfig(20)) { ListPages(this) { page -> apiService.getBaNotifications(page) } }.flow

/** The broadcasts were seen: the ones up to now no longer count as new (see syncLastBroadcastCheck). */
suspend fun AccountRepository.refreshUsers() {
    // Only page 1 is read and marked; a null body or null data returns without touching the
    // database.
    val seen = executeWithRetry(apiService.getNotifications(1)).body()?.data ?: return
    withContext(Dispatchers.IO) { database.pagingStateHolder().handleMultiple(seen) }
}

/** The user's notifications were seen: all are marked opened. */
suspend fun AccountRepository.refreshNotifications(): Result<Any?> =
    try {
        val response = executeWithRetry(apiService.markAllNotificationsAsOpened())
        // A non-2xx answer becomes a Failure with the message parsed from its error body.
        if (response.isSuccessful) Success(null) else Failure(StringUtils.parseError(response.errorBody()))
    } catch (e: Exception) {
        // Any exception, from the network or from parsing, becomes a Failure with its localized
        // message, which may be null.
        Failure(e.localizedMessage)
    }

/** One notification was opened. */
suspend fun AccountRepository.markNotificationOpened(uuid: String): Result<UserNotification?> =
    try {
        val response = executeWithRetry(apiService.markNotificationAsOpened(uuid))
        // The body may be null even on success, giving Success(null).
        if (response.isSuccessful) Success(response.body()) else Failure(StringUtils.parseError(response.errorBody()))
    } catch (e: Exception) {
        Failure(e.localizedMessage)
    }

/** The pages of one paged list endpoint; a failed page is an error the list shows. */
class ListPages<T : Any>(
    private val repository: AccountRepository,
    private val call: (Int) -> Call<ApiListResponse<T>>,
) : PagingSource<Int, T>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> =
        try {
            // Pages are numbered from 1; the first load comes with no key.
            val page = params.key ?: 1
            val response = repository.executeWithRetry(call(page))
            val body = response.body()
            // A null body is an error even with a success code, and its message comes from the
            // error body.
            if (!response.isSuccessful || body == null) LoadResult.Error(Exception(StringUtils.parseError(response.errorBody())))
            else LoadResult.Page(body.data ?: emptyList(), if (page > 1) page - 1 else null, body.nextPage())
        } catch (e: Exception) {
            LoadResult.Error(e)
        }

    /**
     * With no refresh key, a refresh always restarts from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null
}
