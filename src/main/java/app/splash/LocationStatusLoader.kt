/*
 * Loads the splash status in two passes and publishes each stage to the view model's status
 * LiveData. It publishes LOADING first, then ERROR for any failed result. Otherwise a HasLocations
 * check follows, which yields success with the first pass's data or a no_location error. Status is
 * set through value, so run must be called on the main thread.
 */
package app.splash

import android.app.Application
import app.repository.HasLocations
import app.resource.AreaMinError
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import app.util.isValid
import com.braronia.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import logging.Logger2

/**
 * Loads the location status into [HomeViewModel.mutableStatus].
 */
class LocationStatusLoader(
    private val viewModel: HomeViewModel
) {

    suspend fun run() {
        // Publishing LOADING first keeps refreshStatus from starting a second load meanwhile.
        viewModel.mutableStatus.value = Resource.loading<Any>()
        val statusTime = System.currentTimeMillis()

        val result = withContext(Dispatchers.IO) {
            withContext(Dispatchers.IO) { SplashLocationCoroutine(viewModel).invokeSuspend() }
        }

        val statusElapsed = System.currentTimeMillis() - statusTime
        Logger2.debug("start $statusTime end ${statusTime + statusElapsed}")

        // Waits a full SPLASH_MIN rather than the remainder: 500 ms of work gives about 2500 ms in
        // total, 2100 ms gives no wait.
        if (statusElapsed < SPLASH_MIN) {
            delay(SPLASH_MIN)
        }

        when (result) {
            is Failure -> {
                viewModel.mutableStatus.value = Resource(Status.ERROR, null, result.message)
                return
            }
            is AreaMinError -> {
                if (result.messageRes.isValid()) {
                    val msg = viewModel.getApplication<Application>().getString(result.messageRes!!)
                    viewModel.mutableStatus.value = Resource(Status.ERROR, null, msg)
                    return
                }
            }
            is Success<*> -> { /* proceed */ }
        }
        // Reached by an AreaMinError without a valid message resource or any other non-success
        // result; the ERROR carries no message.
        if (result !is Success<*>) {
            viewModel.mutableStatus.value = Resource(Status.ERROR, null, null)
            return
        }

        // second pass: hasEnabledLocation
        val repository = viewModel.repository
        val hasKey = withContext(Dispatchers.IO) {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO, HasLocations(repository, null) as suspend CoroutineScope.() -> Boolean)
        }
        Logger2.debug("hasEnabledLocation $hasKey")

        if (hasKey) {
            // Publishes the data from the first pass; the second pass only decides success or
            // error.
            viewModel.mutableStatus.value = Resource.success(result.data)
        } else {
            val msg = viewModel.getApplication<Application>().getString(R.string.no_location)
            viewModel.mutableStatus.value = Resource(Status.ERROR, null, msg)
        }
    }

    companion object {
        const val SPLASH_MIN = 2000L
    }
}
