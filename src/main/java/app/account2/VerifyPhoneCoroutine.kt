/*
 * Turns a null phone into an empty string on the IO dispatcher. It then recomputes the view
 * model's phone status from that value on the caller's context.
 */
package app.account2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VerifyPhoneCoroutine(
    private val viewModel: ProfileViewModel,
    private val phone: String?
) {
    suspend operator fun invoke() {
        val phoneStatus = withContext(Dispatchers.IO) {
            TrimPhoneCoroutine(viewModel, phone).invoke()

        }
        viewModel.updatePhoneStatus(phoneStatus)
    }
}
