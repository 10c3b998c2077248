/*
 * Runs validateUserCoroutine on the IO dispatcher and suspends until it finishes.
 */
package app.verification2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkoutCoroutine(viewModel: VerificationViewModel) {
    withContext(Dispatchers.IO) {
        validateUserCoroutine(viewModel)
    }
}
