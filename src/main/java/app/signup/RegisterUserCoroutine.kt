/*
 * Forwards the seven sign-up values unchanged and in the same order to the repository's signUp,
 * and returns its Result as is.
 */
package app.signup

import app.resource.Result

suspend fun registerUserCoroutine(
    viewModel: SignUpViewModel,
    nameText: String,
    passwordText: String,
    termsText: String,
    emailText: String?,
    phoneText: String,
    emailInput: String,
    passwordInput: String,
): Result<*> {
    return viewModel.repository.signUp(
        nameText,
        passwordText,
        termsText,
        emailText,
        phoneText,
        emailInput,
        passwordInput,
    )
}
