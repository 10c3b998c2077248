/*
 * Each call runs a new SaveUserWorker with the owner and the user fixed at construction on
 * Dispatchers.IO, suspending until it returns.
 */
package app.actions

import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveUserAction(private val owner: Owner, private val user: User) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            SaveUserWorker(owner, user).invoke(this)
        }
    }
}
