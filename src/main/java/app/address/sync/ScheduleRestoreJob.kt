/*
 * Runs RestoreScheduler on the IO dispatcher and suspends until it completes.
 */
package app.address.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScheduleRestoreJob(private val viewModel: CheckoutViewModel) {

    suspend fun run() {
        // Выполняем задачу в IO-потоке
        withContext(Dispatchers.IO) {
            RestoreScheduler(viewModel).run()
        }
    }
}
