/*
 * Runs SetSelectionJob with the banner on the IO dispatcher, suspending the caller until it
 * returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.models.PromoBanner

suspend fun ObserveCoroutine(viewModel: AddressRouter, dataSource: PromoBanner) {
    withContext(Dispatchers.IO) {
        SetSelectionJob(viewModel, dataSource, null).invokeSuspend(Unit)
    }
}
