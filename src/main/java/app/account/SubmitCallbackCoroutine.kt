/*
 * Authenticates the user, then calls onDone once authenticate returns.
 */
package app.account

import com.braronia.app.core.models.User

internal suspend fun submitCallbackCoroutine(
    viewModel: BiometricViewModel,
    user: User,
    email: String,
    onDone: () -> Unit
) {
    viewModel.authenticate(user, email); onDone()
}
