/*
 * Runs SetLoadingJob on the IO dispatcher and suspends until it finishes.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RefreshCoroutine(viewModel: AddressRouter) {
    withContext(Dispatchers.IO) {
        SetLoadingJob(viewModel, null).invokeSuspend(Unit)
    }
}
