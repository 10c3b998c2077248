/*
 * Fetches the current user from the repository and hands it to checkout validation.
 */
package app.signup

suspend fun loadUserCoroutine(viewModel: SignUpViewModel) {
    val user = viewModel.repository.getCurrentUser()
    viewModel.checkout.validateUser(user)
}
