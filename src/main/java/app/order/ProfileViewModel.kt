/*
 * Pages the order history again for each new location uuid kept in the saved state.
 */
package app.order

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.actions.BaseViewModel
import app.repository.OrderRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll

/** The order history page's model: the orders at the location kept in [savedState], page by page. */
@OptIn(ExperimentalCoroutinesApi::class)
class ProfileViewModel(
    application: Application,
    val repository: OrderRepository,
    val savedState: SavedStateHandle,
) : BaseViewModel(application) {

    /**
     * Repeats of the same uuid are dropped, and flatMapLatest cancels the paging of the previous
     * location before it starts a new one. cachedIn keeps the loaded pages in the model's scope
     * for every collector.
     */
    val pages = savedState.getLiveData<String?>("location_uuid").asFlow().distinctUntilChanged()
        .flatMapLatest { flow { emitAll(repository.observeOrders()) } }
        .cachedIn(viewModelScope)
}
