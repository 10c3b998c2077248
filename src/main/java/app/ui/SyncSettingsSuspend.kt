/*
 * Runs loadSettings on the IO dispatcher, suspending until it finishes.
 */
package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SettingsViewModel.syncSettings() {
    withContext(Dispatchers.IO) {
        loadSettings()
    }
}
