/*
 * Loads store settings for a resolved menu config. After a loading emit, it passes on upstream
 * loading or error states. Otherwise it fetches settings through MenuIdFetcher off the main
 * thread, starts a stock fetch, stores successful settings and emits the fetch result.
 */
package app.home

import android.app.Application
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.viewModelScope
import app.resource.Resource
import app.resource.Status
import logging.Logger2
import app.models.ServiceConfig
import com.braronia.app.core.models.StoreSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.braronia.app.R

class StoreSettingsLoader(
    val state: Resource<ServiceConfig>,
    val app: Application,
        private val viewModel: LocationViewModel2
) {
    suspend fun load(collector: LiveDataScope<Resource<StoreSettings>>) {
        collector.emit(Resource.loading())

        // Upstream loading is passed on after the initial loading emit, so collectors see two
        // loading values.
        if (state?.status == Status.LOADING) {
            collector.emit(Resource.loading())
            return
        }

        if (state?.status == Status.ERROR) {
            // Errors keep the upstream message; MenuLoader forwards its errors without one.
            collector.emit(Resource(Status.ERROR, null, state.message))
            return
        }

        // Checked here because MenuIdFetcher dereferences data with `!!`; a missing config becomes
        // a generic error message instead.
        if (state?.data == null) {
            Logger2.log("Menu data null from store Settings")
            collector.emit(
                Resource(
                    Status.ERROR,
                    null,
                    app.getString(R.string.toast_message_something_wrong)
                )
            )
            return
        }
        val next = withContext(Dispatchers.IO) {
            MenuIdFetcher(viewModel, state).fetch()
        }

        // Runs after the settings fetch whatever its result.
        viewModel.fetchStock()

        if (next?.status == Status.SUCCESS) {
            next.data?.let {value ->
                viewModel.settingsManager.apply {
                    value.also { Logger2.log("SetSettings menuId ${it.menuId}") }
                    // Stored in a separate coroutine on the view model scope, so the emit below
                    // does not wait for the upsert.
                    viewModel.viewModelScope.launch {
                        upsertEntity(value)
                    }
                }
            }
        }

        // Emits the fetched result whatever its status, so fetch errors reach collectors
        // unchanged.
        collector.emit(next)
    }

}
