/*
 * Runs a status-update job for the held pending pair on the IO dispatcher and waits until it
 * finishes.
 */
package app.address.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResultTask(
    private val owner: CheckoutViewModel,
    private val pending: Pair<*, *>
) {
    suspend fun execute(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            StatusUpdateJob(owner, pending).invoke()
        }
    }
}
