package app.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.actions.BaseViewModel
import app.repository.CheckoutRepository
import app.resource.Resource
import app.resource.Result
import com.braronia.app.core.models.FullOrder
import kotlinx.coroutines.launch

/** The home dashboard's model (home factory kind 1): the customer's last order at the current location. */
class DetailViewModel(app: Application, val repository: CheckoutRepository, val handle: SavedStateHandle) : BaseViewModel(app) {
    val lastOrder = MutableLiveData<Resource<FullOrder>>()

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
