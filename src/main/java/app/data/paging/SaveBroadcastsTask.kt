package app.data.paging

import com.braronia.app.core.models.ApiListResponse
import com.braronia.app.core.models.BroadcastRemoteKey
import logging.Logger2
import r0.e0_2

class SaveBroadcastsTask(
    private val loadType: e0_2,
    private val mediator: BroadcastRemoteMediator,
    private val response: ApiListResponse,
) {
    suspend fun save() {
        // On refresh both the stored broadcasts and the paging state are cleared before the new
        // key and rows are written.
        if (loadType == e0_2.REFRESH) {
            mediator.broadcastDao.deleteAll("broadcasts")
            mediator.pagingStateHolder.deleteAll()
        }
        Logger2.log("nextPage ${response.nextPage()}")
        mediator.broadcastDao.saveKey(
            BroadcastRemoteKey("broadcasts", response.nextPage())
        )
        response.data?.let { mediator.pagingStateHolder.handleMultiple(it) }
    }
}
