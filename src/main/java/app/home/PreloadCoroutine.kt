/*
 * Runs the view model's item preload on the IO dispatcher and suspends the caller until it
 * finishes.
 */
package app.home

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun preload(
    viewModel: ItemsViewModel,
    app: Application,
) {
    withContext(Dispatchers.IO) {
        viewModel.preloadItems(app)
    }
}
