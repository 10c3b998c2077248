/*
 * Verifies a password by logging in with it, returning the repository's Result unchanged.
 */
package app.account

import app.resource.Result
import com.braronia.app.core.models.User

internal suspend fun passwordChangeCoroutine(viewModel: BiometricViewModel, email: String, password: String): Result<User> =
    viewModel.repository.loginWithCredentials(email, password)
