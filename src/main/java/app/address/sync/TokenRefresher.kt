/*
 * Runs the owner's token refresh job on the IO dispatcher and suspends until it completes.
 */
package app.address.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TokenRefresher(
    private val owner: CheckoutViewModel
) {
    suspend fun refresh(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            TokenRefreshJob(owner).invoke()
        }
    }
}
