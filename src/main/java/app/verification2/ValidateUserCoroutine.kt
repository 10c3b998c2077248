/*
 * Builds the user, then validates it, discarding the session manager's result.
 */
package app.verification2

import com.braronia.app.core.models.User

suspend fun validateUserCoroutine(viewModel: VerificationViewModel) {
    val user: User = viewModel.buildUser()
    viewModel.sessionManager.validateUser(user)
}
