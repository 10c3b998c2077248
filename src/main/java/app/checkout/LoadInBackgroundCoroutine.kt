/*
 * Runs awaitRepository on the IO dispatcher and suspends the caller until it completes.
 */
package app.checkout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CheckoutViewModel.loadInBackground() {
    withContext(Dispatchers.IO) {
        awaitRepository()
    }
}
