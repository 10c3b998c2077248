/*
 * Each call runs a new SyncOrdersWorker for the owner on Dispatchers.IO and suspends until it
 * returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncOrdersAction(private val owner: Owner) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            SyncOrdersWorker(owner).invoke(this)
        }
    }
}
