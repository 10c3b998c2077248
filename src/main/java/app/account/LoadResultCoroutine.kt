/*
 * Refreshes through the repository on the IO dispatcher and stores the outcome as the current
 * selection.
 */
package app.account

import app.repository.refreshWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadResultCoroutine(viewModel: BiometricViewModel) {
    viewModel.mutableSelection.value = withContext(Dispatchers.IO) { refreshWorker(viewModel.repository) }
}
