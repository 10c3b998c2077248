/*
 * Looks up a customer by email, sending an empty string when email is null.
 */
package app.signup

import app.resource.Result

suspend fun resolveStringCoroutine(viewModel: SignUpViewModel, email: String?): Result<*> {
    val normalized = email ?: ""
    return viewModel.repository.lookupCustomer(normalized)
}
