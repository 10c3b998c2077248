/*
 * Each call runs a new FetchInboxWorker for the owner on Dispatchers.IO and suspends until it
 * returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchInboxAction(private val owner: Owner) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            FetchInboxWorker(owner).invoke(this)
        }
    }
}
