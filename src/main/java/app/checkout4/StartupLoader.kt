/*
 * Feeds the startup sequence into a LiveData builder. It emits loading, registers the install,
 * then fetches startup data. On success it syncs that data before emitting success; on a failed
 * fetch it emits an error with the result's message. Each repository step runs on the IO
 * dispatcher.
 */
package app.checkout4

import androidx.lifecycle.LiveDataScope
import app.resource.Resource
import app.resource.Result
import app.resource.Status
import logging.Logger2
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartupLoader(private val viewModel: MainViewModel, private val user: User?) {

    suspend fun load(collector: LiveDataScope<Resource<Any?>>) {
        val firstInstall = viewModel._firstInstall
        // Returns at once if the first-install resource already reports loading, so overlapping
        // calls do not repeat the requests.
        if (firstInstall?.value?.status == Status.LOADING) {
            Logger2.getInstance().log("requesting firstInstall, status loading")
            return
        }

        collector.emit(Resource.loading())

        // With no user uuid, or after a failed registration below, the method returns after the
        // loading emission and emits nothing more.
        if (user?.uuid.isNullOrEmpty()) {
            return
        }

        val registered = withContext(Dispatchers.IO) {
            viewModel.registerInstall()
        }
        if (!registered) {
            return
        }

        val result = withContext(Dispatchers.IO) {
            viewModel.fetchStartupData()
        }

        when (result) {
            is Result.Success -> {
                withContext(Dispatchers.IO) {
                    viewModel.syncStartupData()
                }
                collector.emit(Resource.success(result.value))
            }
            else -> {
                collector.emit(Resource.error(result.message()))
            }
        }
    }
}
