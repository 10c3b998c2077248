/*
 * Each call runs a new ReloadFeedWorker for the owner on Dispatchers.IO and suspends until it
 * returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReloadFeedAction(private val owner: Owner) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            ReloadFeedWorker(owner).invoke(this)
        }
    }
}
