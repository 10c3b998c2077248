/*
 * Runs SubmitPhoneCoroutine for the given phone on the IO dispatcher, suspending the caller until
 * it finishes.
 */
package app.account2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartPhoneCoroutine(
    private val viewModel: ProfileViewModel,
    private val phone: String?
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            SubmitPhoneCoroutine(viewModel, phone).invoke()
        }
    }
}
