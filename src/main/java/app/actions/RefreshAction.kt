/*
 * Each call runs a new RefreshWorker for the owner on Dispatchers.IO and suspends until it
 * returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshAction(private val owner: Owner) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            RefreshWorker(owner).invoke(this)
        }
    }
}
