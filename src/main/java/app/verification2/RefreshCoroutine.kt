/*
 * Loads the user's phone, then updates the verification status, one after the other.
 */
package app.verification2

suspend fun refreshCoroutine(viewModel: VerificationViewModel) {
    viewModel.loadUserPhone()
    viewModel.updateVerificationStatus()
}
