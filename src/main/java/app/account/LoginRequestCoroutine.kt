/*
 * Returns the repository's login Result for the email and password, on the caller's dispatcher.
 */
package app.account

import app.resource.Result
import com.braronia.app.core.models.User

internal suspend fun loginRequestCoroutine(viewModel: BiometricViewModel, email: String, password: String): Result<User> =
    viewModel.repository.loginWithCredentials(email, password)
