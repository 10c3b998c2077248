/*
 * Turns the list of service configs into the current menu for the selected location. It emits
 * loading first, then one more loading, error or success value.
 */
package app.home

import android.app.Application
import androidx.lifecycle.LiveDataScope
import app.resource.Resource
import app.resource.Status
import logging.Logger2
import app.models.ServiceConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.braronia.app.R

class MenuLoader(
    private val state: Resource<List<ServiceConfig>>?,
    private val app: Application,
    private val viewModel: LocationViewModel2
) {
    suspend fun load(collector: LiveDataScope<Resource<ServiceConfig>>) {
        collector.emit(Resource.loading())

        // Upstream loading is passed on after the initial loading emit, so collectors see two
        // loading values.
        if (state?.status == Status.LOADING) {
            collector.emit(Resource.loading())
            return
        }

        // Upstream errors are forwarded without a message, unlike the empty-list case below.
        if (state?.status == Status.ERROR) {
            collector.emit(Resource(Status.ERROR, null, null))
            return
        }

        val menus = state?.data
        // A null state also ends here, because its data is null.
        if (menus.isNullOrEmpty()) {
            Logger2.log("Menu data null from store current Menu")
            collector.emit(
                Resource(
                    Status.ERROR,
                    null,
                    app.getString(R.string.toast_message_something_wrong)
                )
            )
            return
        }

        // The DAO query runs on the IO dispatcher. In the fallback, sort orders 3, null and 1 pick
        // the null one, since null counts as 0.
        val locationUuid = viewModel.currentLocation.value?.uuid.orEmpty()
        // Falls back to the menu with the lowest sort order when the location has no current menu
        val menu = withContext(Dispatchers.IO) {
            viewModel.appRepository.storeDao.getCurrentMenuFor(locationUuid)
        } ?: menus.minByOrNull { it.sortOrder ?: 0 }

        // Never null here, because the fallback list was checked to be non-empty above.
        collector.emit(Resource.success(menu))
    }
}
