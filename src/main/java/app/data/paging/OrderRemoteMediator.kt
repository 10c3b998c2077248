package app.data.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.withTransaction
import app.data.dao.OrderDao
import app.api.ApiService
import app.util.StringUtils
import com.braronia.app.core.models.OrderRemoteKey
import com.braronia.app.core.models.OrderV2
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Loads the customer's orders at one location page by page from the server into [orderDao]; the
 * orders are tagged with the location, which the list does not carry.
 */
@OptIn(ExperimentalPagingApi::class)
class OrderRemoteMediator(
    val orderDao: OrderDao,
    val restApi: ApiService,
    val merchantUuid: String?,
    val locationUuid: String?,
    /** Runs the page's call: a 401 signs the user out there, as the repository's other calls do. */
    val accounts: repository.AccountRepository,
) : RemoteMediator<Int, OrderV2>() {

    /**
     * One key per location; a null location gives the key "orders_null".
     */
    private val key get() = "orders_$locationUuid"

    override suspend fun load(loadType: LoadType, state: PagingState<Int, OrderV2>): MediatorResult = try {
        val page = when (loadType) {
            LoadType.REFRESH -> 1
            LoadType.PREPEND -> null
            // The next page comes from the key saved with the previous page. Null ends the list.
            LoadType.APPEND -> orderDao.database.withTransaction { orderDao.nextPage(key) }
        }
        if (page == null) MediatorResult.Success(true) else {
            // On IO: the repository's logout after a 401 writes to the database.
            val response = withContext(Dispatchers.IO) { accounts.executeWithRetry(restApi.getOrders(page, merchantUuid)) }
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                MediatorResult.Error(Exception(StringUtils.errorMessage(response.errorBody())))
            } else {
                orderDao.database.withTransaction {
                    // A refresh clears only this location's orders, and does it in the same
                    // transaction that saves page 1. Readers never see an empty list between the
                    // two.
                    if (loadType == LoadType.REFRESH) orderDao.deleteOrders(locationUuid)
                    // The key is saved even when data is null. The next append then asks for
                    // body.nextPage().
                    orderDao.saveKey(OrderRemoteKey(key, body.nextPage()))
                    // The location is set on every order before saving, because the server's list
                    // leaves it out.
                    body.data?.onEach { it.locationId = locationUuid }?.let { orderDao.saveOrders(it) }
                }
                // The list ends when the server reports no next page.
                MediatorResult.Success(!body.hasNext())
            }
        }
    } catch (e: IOException) {
        MediatorResult.Error(e)
    } catch (e: HttpException) {
        MediatorResult.Error(e)
    }
}
