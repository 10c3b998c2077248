/*
 * Runs LogoutCoroutine on the IO dispatcher; the caller suspends until logout finishes.
 */
package app.user.account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogoutLauncher(private val viewModel: DeleteViewModel) {
    suspend fun launch() =  withContext(Dispatchers.IO) {
        LogoutCoroutine(viewModel).run()
    }
}
