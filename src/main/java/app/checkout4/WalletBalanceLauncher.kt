/*
 * Runs WalletBalanceLoader.load on the IO dispatcher, suspending the caller until the loader
 * finishes.
 */
package app.checkout4

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WalletBalanceLauncher(private val viewModel: MainViewModel) {

    suspend fun launch() {
        withContext(Dispatchers.IO) {
            WalletBalanceLoader(viewModel).load()
        }
    }
}
