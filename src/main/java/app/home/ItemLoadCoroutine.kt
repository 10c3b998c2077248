/*
 * Feeds a LiveData builder with the item list for a search query, as a Resource of (items,
 * hasMore). A null or empty query gives success with no items and hasMore true. A caller already
 * in LOADING gets the view model's list back if it holds a successful one, and no fetch is made.
 * Otherwise the builder gets loading, then the repository result.
 */
package app.home

import androidx.lifecycle.LiveDataScope
import com.braronia.app.core.models.Item
import app.resource.Resource
import app.resource.Status

class ItemLoadCoroutine(
    private val query: String?,
    private val initialState: Resource<Pair<List<Item>?, Boolean>>?,
    private val viewModel: LocationViewModel2) {

    suspend operator fun invoke(liveDataScope: LiveDataScope<Resource<Pair<List<Item>?, Boolean>>?>) {
        if (query.isNullOrEmpty()) {
            liveDataScope.emit(Resource.success(Pair(null, true)))
            return
        }
        if (initialState?.status == Status.LOADING) {

            val currentState = viewModel.liveItems.value
            if (currentState?.status == Status.SUCCESS) {
                liveDataScope.emit(currentState?: Resource.loading(null))
                return
            }
            liveDataScope.emit(Resource.loading(null))
            return
        }
        liveDataScope.emit(Resource.loading(null))
        val result: Resource<Pair<List<Item>?, Boolean>> =
            viewModel.appRepository.fetchStockItems(query)

        liveDataScope.emit(result)
    }
}
