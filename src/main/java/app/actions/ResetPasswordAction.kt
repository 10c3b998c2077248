/*
 * Each call runs a new ResetPasswordWorker for the owner on Dispatchers.IO and suspends until it
 * returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetPasswordAction(private val owner: Owner) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            ResetPasswordWorker(owner).invoke(this)
        }
    }
}
