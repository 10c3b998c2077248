/*
 * Validates the user through the view model's session manager and returns that result directly.
 */
package app.verification2

import result.ResultState as AuthResource
import com.braronia.app.core.models.User

suspend fun saveUserCoroutine(viewModel: VerificationViewModel, user: User): AuthResource {
    return viewModel.sessionManager.validateUser(user)
}
