/*
 * Runs DefaultCardUpdater on the IO dispatcher, suspending the caller until the update loop has
 * finished.
 */
package app.cards

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultCardStarter(private val viewModel: CardsViewModel) {

    suspend fun start() {
        withContext(Dispatchers.IO) {
            DefaultCardUpdater(viewModel).update()
        }
    }
}
