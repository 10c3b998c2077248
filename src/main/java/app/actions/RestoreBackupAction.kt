/*
 * Each call runs a new RestoreBackupWorker for the owner on Dispatchers.IO and suspends until it
 * returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RestoreBackupAction(private val owner: Owner) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            RestoreBackupWorker(owner).invoke(this)
        }
    }
}
