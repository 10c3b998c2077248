/*
 * Runs the settings load on the IO dispatcher.
 */
package app.account2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadSettingsLauncher(viewModel: VerifyViewModel) {
    withContext(Dispatchers.IO) {
        loadSettingsCoroutine(viewModel)
    }
}
