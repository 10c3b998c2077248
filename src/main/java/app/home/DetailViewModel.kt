package app.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import androidx.paging.cachedIn
import app.repository.AppRepository
import app.repository.CheckoutRepository
import app.resource.Resource
import app.resource.Result
import com.braronia.app.core.models.FullOrder
import kotlinx.coroutines.launch

/** The home dashboard's model (home factory kind 1): the customer's last order at the current location. */
class DetailViewModel(app: Application, val repository: CheckoutRepository, val handle: SavedStateHandle) : BaseViewModel(app) {
    /** For pages built by the default factory (WebFragment). */
    constructor(app: Application, handle: SavedStateHandle) : this(app, CheckoutRepository(app), handle)

    val lastOrder = MutableLiveData<Resource<FullOrder>>()

    /** The articles feed (GET articles, kept in the database): the featured ones, then the others. */
    val firstPage = AppRepository(app).observeItems(true).cachedIn(viewModelScope)
    val secondPage = AppRepository(app).observeItems(false).cachedIn(viewModelScope)

    /** Loads the last order again (customers/orders/last). */
    fun refresh() {
        viewModelScope.launch {
            lastOrder.value = Resource.loading()
            lastOrder.value = when (val result = repository.getLastOrder()) {
                is Result.Success -> Resource.success(result.data as FullOrder?)
                is Result.Failure -> Resource.error(result.message)
                else -> Resource.error()
            }
        }
    }
}
