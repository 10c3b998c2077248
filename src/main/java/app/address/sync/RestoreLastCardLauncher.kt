/*
 * Runs RestoreLastCardJob on the IO dispatcher and suspends until it returns.
 */
package app.address.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RestoreLastCardLauncher(private val viewModel: CheckoutViewModel) {

    suspend fun run() {
        // Выполняем фоновую задачу
        withContext(Dispatchers.IO) {
            RestoreLastCardJob(viewModel).run()
        }
    }
}
