/*
 * Each call runs a new LoadProfileWorker for the owner on Dispatchers.IO and suspends until it
 * returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadProfileAction(private val owner: Owner) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            LoadProfileWorker(owner).invoke(this)
        }
    }
}
