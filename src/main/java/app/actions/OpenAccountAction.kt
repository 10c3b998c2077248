/*
 * Each call runs a new OpenAccountWorker for the owner on Dispatchers.IO and suspends until it
 * returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenAccountAction(private val owner: Owner) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            OpenAccountWorker(owner).invoke(this)
        }
    }
}
