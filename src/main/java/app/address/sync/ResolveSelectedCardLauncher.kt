/*
 * Runs ResolveSelectedCardJob on the IO dispatcher and suspends until its event has been posted.
 */
package app.address.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResolveSelectedCardLauncher(private val viewModel: CheckoutViewModel) {

    suspend fun run() {
        // Выполняем проверку/отбор карты в фоновом потоке
        withContext(Dispatchers.IO) {
            ResolveSelectedCardJob(viewModel).run()
        }
    }
}
