/*
 * Each call runs a new LogoutWorker for the owner on Dispatchers.IO and suspends until it returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogoutAction(private val owner: Owner) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            LogoutWorker(owner).invoke(this)
        }
    }
}
