/*
 * Recomputes per-field validity and publishes it as a fresh form state with loading off. The terms
 * and code checks run one after another on the IO dispatcher; the other checks run on the caller's
 * thread.
 */
package app.signup

import form.SignUpFormState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.validation.InputValidator.isValidField
import app.validation.InputValidator.isValidName

suspend fun signUpCoroutine(
    viewModel: SignUpViewModel,
    nameText: String,
    passwordText: String,
    termsText: String,
    emailText: String?,
    phoneText: String,
    emailInput: String,
    verificationCode: String,
) {
    val nameValid = isValidName(nameText)
    val emailValid = isValidField(passwordText)
    val passwordValid = isValidField(termsText)
    val termsAccepted = withContext(Dispatchers.IO) { validateTerms(emailInput) }
    val codeValid = withContext(Dispatchers.IO) { validateCode(verificationCode) }
    // For example, "abc123" has length 6 and passes, while a null value fails without calling
    // length.
    val dateValid = emailText != null && emailText.length > 5
    // phoneText is non-null, so a null emailText never matches.
    val matchValid = emailText == phoneText
    // termsAccepted is reported in the state but does not gate submission.
    val enableSubmit = nameValid && emailValid && passwordValid && codeValid && dateValid && matchValid
    viewModel.state.value = SignUpFormState(
        isValid = enableSubmit,
        isNameValid = nameValid,
        isTermsAccepted = termsAccepted,
        isDateValid = dateValid,
        isMatchValid = matchValid,
        isEmailValid = emailValid,
        isPasswordValid = passwordValid,
        isCodeValid = codeValid,
        isLoading = false,
    )
}
