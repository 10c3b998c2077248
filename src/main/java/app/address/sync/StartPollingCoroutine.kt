/*
 * Runs HomeFragment's invoke on the default dispatcher and waits for it to return.
 */
package app.address.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartPollingCoroutine(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke(){
        withContext(Dispatchers.Default){ HomeFragment(viewModel) () }
    }
}
