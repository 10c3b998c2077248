/*
 * Stores the phone as current, recomputes the phone status against it, then marks it verified in
 * the repository.
 */
package app.account2

internal class SubmitPhoneCoroutine(
    private val savedViewModel: ProfileViewModel,
    private val phone: String?
) {
    suspend operator fun invoke() {
        val viewModel =savedViewModel

        viewModel.currentPhone = TrimPhoneCoroutine(viewModel, phone).invoke()
        viewModel.updatePhoneStatus(phone)
        this.savedViewModel.repository.markPhoneVerified(this.savedViewModel.currentPhone!!)

    }
}
