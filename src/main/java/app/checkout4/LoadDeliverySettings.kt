/*
 * Loads checkout settings and reports progress through uiState, first as loading and then as
 * success with the store state, or as an error. The settings are fetched on the IO dispatcher.
 * When present, they go to checkoutSession together with the repository's service config and the
 * current location's delivery fields, and only then is the store state read.
 */
package app.checkout4

import androidx.lifecycle.viewModelScope
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.braronia.app.R

suspend fun MainViewModel.loadDeliverySettings() {
    val previousData = Resource
    uiState.postValue(Resource.loading(null))

    val refreshResult = withContext(Dispatchers.IO) { awaitSessionRefresh() }

    when {
        // A Success whose data is null falls through to the generic unknown-error branch below.
        refreshResult is Success && refreshResult.data != null -> {
            checkoutSession.setSettings(
                viewModelScope,
                repository.getServiceConfig(),
                repository.getCurrentLocation()?.onDemandDeliveriesEnabled,
                repository.getCurrentLocation()?.onDemandDeliveriesLabel,
                repository.getCurrentLocation()?.timeZone,
                refreshResult.data
            )
            val loadEvent = withContext(Dispatchers.IO) { checkoutSession.getStoreState() }
            uiState.postValue(previousData.success(loadEvent))
        }

        refreshResult is Failure -> uiState.postValue(Resource(Status.ERROR, null, refreshResult.message))
        else -> uiState.postValue(
            Resource(
                Status.ERROR,
                null,
                context.getString(R.string.unknown_error)
            )
        )
    }
}
