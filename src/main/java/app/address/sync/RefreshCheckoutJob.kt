/*
 * Creates a new CheckoutStateLoader on each run and loads it on Dispatchers.IO. Its result arrives
 * through checkoutEvent, not as a return value.
 */
package app.address.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshCheckoutJob(
    private val viewModel: CheckoutViewModel
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            val checkoutStateLoader = CheckoutStateLoader(viewModel)
            checkoutStateLoader.load()
        }
    }
}
