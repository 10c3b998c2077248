package app.repository

import repository.AccountRepository
import app.network.ApiCall
import app.network.ApiResponse
import com.braronia.app.core.models.FullOrder

class OrderFetchTask(
    private val `$this_run`: AppRepository,
    private val `$getFullOrderRequest`: ApiCall<FullOrder>
) {
    /**
     * Runs the request through AccountRepository.callApi so it gets that shared response handling.
     */
    suspend fun execute(): ApiResponse<FullOrder> {

        return AccountRepository.callApi(`$this_run`, `$getFullOrderRequest`)
    }

}
