/*
 * Each call runs a new PurgeCacheWorker for the owner on Dispatchers.IO and suspends until it
 * returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurgeCacheAction(private val owner: Owner) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            PurgeCacheWorker(owner).invoke(this)
        }
    }
}
