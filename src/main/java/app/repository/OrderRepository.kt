/*
 * Adds order access on top of AppRepository: a paged order history for the current location, the
 * last order and single orders fetched from the server, and extra local cleanup on logout. Server
 * calls go through executeWithRetry, and HTTP errors and missing bodies become Result.Failure
 * values. getLastOrder also turns exceptions into Result.Failure. A successful order is stamped
 * with the current location's uuid. Logout runs the parent logout first, then executes the
 * accountStateHolder's shared statement in its own transaction.
 */
package app.repository

import repository.AccountRepository
import android.content.Context
import settings.LogoutReason as PriceHistoryUtils
import app.data.dao.OrderDao as AccountStateHolder
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.room.SharedSQLiteStatement
import app.data.paging.OrderRemoteMediator
import com.braronia.app.R
import kotlinx.coroutines.flow.Flow
import com.braronia.app.core.data.db.SooDatabase as AppDatabase
import logging.Logger2
import app.resource.Result
import app.util.StringUtils
import com.braronia.app.core.models.FullOrder
import com.braronia.app.core.models.OrderV2

open class OrderRepository(application: Context) : AppRepository(application) {
    /**
     * Taken from the database once at construction and shared by the pager, its remote mediator
     * and logout.
     */
    val accountStateHolder: AccountStateHolder =  database.accountStateHolder()

    /**
     * The customer's order history at the current location, newest first: the stored orders, page
     * by page, refreshed from the server.
     */
    @OptIn(ExperimentalPagingApi::class)
    suspend fun observeOrders(): Flow<PagingData<OrderV2>> {
        val location = getCurrentLocation()
        // Page size is 15. The mediator and the paging source are both keyed to the location read
        // once when this is called, so a later location change needs a new call. When there is no
        // location, both receive null ids.
        return Pager(PagingConfig(15),
            remoteMediator = OrderRemoteMediator(accountStateHolder, apiService, location?.merchantId, location?.uuid, this),
            pagingSourceFactory = { accountStateHolder.getOrders(location?.uuid) }).flow
    }

    suspend fun getLastOrder(): Result<OrderV2> {
        try {
            Logger2.instance.log("getLastOrder")
            // A missing location or merchant public key fails early with the default message,
            // before any network call.
            val myLocation = getCurrentLocation() ?: return Result.Failure(context.getString(R.string.default_error_message))
            val merchantKey = myLocation.merchantPubKey ?: return Result.Failure(context.getString(R.string.default_error_message))
            val response = executeWithRetry(apiService.getLastOrder(merchantKey))
            // Checks the raw HTTP response, so a non-2xx status returns the parsed error body
            // instead of reading body().
            if (!response.raw().isSuccessful) {
                return Result.Failure(StringUtils.parseError(response.errorBody()))
            }
            val result = response.body() as FullOrder? ?: return Result.Failure(context.getString(R.string.default_error_message))
            // The order is tagged with the location used for the request, not one read again after
            // the call.
            result.locationId = myLocation.uuid
            return Result.Success(result)
        } catch (e: Exception) {
            Logger2.instance.logError(e)
            // Any exception, including one thrown by executeWithRetry, is logged and returned as a
            // Failure whose text joins the exception's message with the default message.
            return Result.Failure(app.cart.ui.StringFormatter.join(e.getLocalizedMessage(), ", ", context.getString(R.string.default_error_message)))
        }
    }
    /**
     * Unlike getLastOrder, this does not catch exceptions, so they reach the caller. A missing
     * location still yields Success, with locationId set to null.
     */
    suspend fun getOrderById(orderId: String): Result<OrderV2> {
        val response = executeWithRetry(apiService.getOrder(orderId))
        if (!response.raw().isSuccessful) {
            return Result.Failure(StringUtils.parseError(response.errorBody()))
        }
        val order = response.body() as FullOrder?
        val myLocation = getCurrentLocation()
        return if (order != null) {
            order.locationId = myLocation?.uuid
            Result.Success(order)
        } else {
            Result.Failure(context.getString(R.string.default_error_message))
        }
    }
    suspend override fun logout(label: PriceHistoryUtils) {
        Logger2.instance.log("Logout FROM OrderRepos logout")
        super.logout(label)
        val db = accountStateHolder.database as AppDatabase
        val stmtPool = accountStateHolder.statementPool as SharedSQLiteStatement
        db.assertNotMainThread()
        val stmt = stmtPool.acquire()
        // Runs the holder's shared statement inside a transaction, then hands it back to the pool
        try {
            db.beginTransaction()
            try {
                stmt.executeUpdateDelete()
                db.setTransactionSuccessful()
                // Returning from inside the try still runs both finally blocks, which end the
                // transaction and release the statement back to the pool.
                return
            } finally {
                db.endTransaction()
            }
        } finally {
            stmtPool.release(stmt)
        }
    }
}
