/*
 * Writes one page of broadcast notifications through the mediator's DAO and paging state holder:
 * on refresh both are cleared first, then the next page key is stored under "broadcasts" and any
 * returned data is saved.
 */
package app.data.paging

import com.braronia.app.core.models.ApiListResponse
import com.braronia.app.core.models.BroadcastRemoteKey
import app.models.Notification
import logging.Logger2
import androidx.paging.LoadType

class SaveBroadcastsTask(
    private val loadType: LoadType,
    private val mediator: BroadcastRemoteMediator,
    private val response: ApiListResponse<Notification>,
) {
    suspend fun save() {
        if (loadType == LoadType.REFRESH) {
            mediator.broadcastDao.deleteAll("broadcasts")
            mediator.pagingStateHolder.deleteAll()
        }
        Logger2.log("nextPage ${response.nextPage()}")
        mediator.broadcastDao.saveKey(
            BroadcastRemoteKey("broadcasts", response.nextPage())
        )
        // Null data skips saving, but the key above is still written.
        response.data?.let { mediator.pagingStateHolder.handleMultiple(it) }
    }
}
