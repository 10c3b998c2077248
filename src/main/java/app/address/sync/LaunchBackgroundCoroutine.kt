/*
 * Runs BackgroundWork on the default dispatcher and suspends until it finishes, keeping that work
 * off the caller's thread.
 */
package app.address.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LaunchBackgroundCoroutine(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Default){ BackgroundWork(viewModel) () }
    }
}
