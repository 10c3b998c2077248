/*
 * Runs SyncUserCoroutine on the default dispatcher and suspends the caller until the user sync
 * completes.
 */
package app.address.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadUserCoroutine(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Default){ SyncUserCoroutine(viewModel) () }
    }
}
