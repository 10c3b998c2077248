/*
 * Refreshes the view model's stock cache in two steps, custom hours first and then stock. Every
 * cache listener is told after each successful fetch. The run is wrapped in loading and success
 * states tagged 3 on stateLiveData. Failures are only logged, and the run still ends in the
 * success state.
 */
package app.home

import app.resource.Resource
import app.repository.ResultConstants
import app.resource.Success
import com.braronia.app.core.models.StockData
import java.util.HashMap
import logging.Logger2 as Logger

class LoadStockCoroutine(private val viewModel: LocationViewModel2) {

    suspend fun run() {
        viewModel.stateLiveData.value = Resource.loading(3, null)
        when (val customRes = viewModel.appRepository.fetchCustomHours()){
            is Success -> {
                viewModel.stockCache.customHours = (customRes.data as HashMap<String,Any?>)
                for (itx in viewModel.stockCache.listeners) itx.onCustomHoursUpdate(viewModel.stockCache.customHours)
            }
            else -> Logger.error(customRes.errorMessage() ?: "Get Custom Hours Failed")
        }
        // When the cache is not loaded, the stock is cleared and listeners get null instead of a
        // fetch, although custom hours were already fetched.
        if (!viewModel.stockCache.isLoaded()){
            Logger.i("stockData set null")
            viewModel.stockCache.stock = null
            for (itx in viewModel.stockCache.listeners) itx.onStockUpdate(null)
            viewModel.stateLiveData.value = Resource.success(3, ResultConstants.DONE, null)
            return
        }
        when(val res = viewModel.loadStock()){
            is Success -> {
                viewModel.stockCache.stock = res.data as StockData
                for (itx in viewModel.stockCache.listeners) itx.onStockUpdate(res.data)
            }
            else -> Logger.error(res.errorMessage() ?: "Get Stock Failed")
        }
        viewModel.stateLiveData.value = Resource.success(3, ResultConstants.DONE, null)
    }

}
