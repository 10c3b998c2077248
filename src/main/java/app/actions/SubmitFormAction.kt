/*
 * Each call runs a new SubmitFormWorker for the owner on Dispatchers.IO and suspends until it
 * returns.
 */
package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitFormAction(private val owner: Owner) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            SubmitFormWorker(owner).invoke(this)
        }
    }
}
