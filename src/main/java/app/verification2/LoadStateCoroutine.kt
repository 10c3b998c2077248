/*
 * Returns the user built by the view model's buildUser with no other work.
 */
package app.verification2

import com.braronia.app.core.models.User

suspend fun loadStateCoroutine(viewModel: VerificationViewModel): User {
    return viewModel.buildUser()
}
