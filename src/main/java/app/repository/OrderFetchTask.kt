package app.repository

import repository.AccountRepository
import retrofit2.Call
import retrofit2.Response
import com.braronia.app.core.models.FullOrder

class OrderFetchTask(
    private val `$this_run`: AppRepository,
    private val `$getFullOrderRequest`: Call<FullOrder>
) {
    /**
     * Runs the request through AccountRepository.executeWithRetry so it gets that shared response handling.
     */
    suspend fun execute(): Response<FullOrder> {

        return `$this_run`.executeWithRetry(`$getFullOrderRequest`)
    }

}
