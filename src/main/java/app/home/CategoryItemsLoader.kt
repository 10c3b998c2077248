/*
 * Decides what the category items stream emits for one upstream state and refresh flag. The
 * choices are a loading value that keeps items already shown, a fresh fetch for the current
 * category, or the view model's pending items paired with the selected tab. Each call emits at
 * most one value and then returns.
 */
package app.home

import android.app.Application
import androidx.lifecycle.LiveDataScope
import app.resource.Resource
import app.resource.Status
import app.pricing.PriceHistoryUtils
import app.repository.AppRepository

class CategoryItemsLoader(
    val state: Resource<Pair<List<CategoryTab>, Int>>?,
    val viewModel: LocationViewModel2,
    val refresh: Boolean?,
    val repository: AppRepository,
    private val app: Application
) {
    suspend fun load(collector: LiveDataScope<Resource<Any?>>) {

        // While loading, an earlier SUCCESS value is re-emitted, so the items already shown stay
        // in place instead of going back to loading.
        if (state?.status == Status.LOADING) {
            if (viewModel.liveCategoryItems.value?.status == Status.SUCCESS) {
                collector.emit(
                    viewModel.liveCategoryItems.value ?: Resource.loading()
                )
            } else {
                collector.emit(Resource.loading())
            }
            return
        }

        // A null refresh flag is treated like a load still in progress.
        if (refresh == null) {
            collector.emit(Resource.loading())
            return
        }

        // If the current category has a null uuid, nothing is emitted on this path.
        if (refresh == true && viewModel.currentCategory != null) {
            viewModel.currentCategory?.uuid?.let {
                val data = repository.fetchItemsByMenu(it)
                collector.emit(data)
            }
            return
        }

        viewModel.apply {
            // PriceHistoryUtils runs over the pending items before they are emitted together with
            // selectedTabPosition.
            PriceHistoryUtils.updateItems(pendingCategoryItems, app)
            collector.emit(Resource.success(pendingCategoryItems to selectedTabPosition))
        }
    }
}
