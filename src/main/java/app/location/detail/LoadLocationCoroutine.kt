/*
 * Runs viewModel.loadLocation, which reads app settings, on Dispatchers.IO.
 */
package app.location.detail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadLocation(viewModel: VersionViewModel) = withContext(Dispatchers.IO) {
    viewModel.loadLocation()
}
