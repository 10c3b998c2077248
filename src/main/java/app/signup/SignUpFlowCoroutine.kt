/*
 * Drives one sign-up attempt: it validates the form, registers the user on the IO dispatcher and
 * publishes the outcome to result. A successful registration validates the returned user with
 * checkout. A Failure whose message mentions an existing account falls back to signing in, so
 * repeating sign-up with known credentials still reaches a logged-in user.
 */
package app.signup

import com.braronia.app.R
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resource.Failure
import app.resource.AreaMinError as RequestFailure
import app.resource.Success
import app.resource.Resource
import app.resource.Status
import app.util.isValidResId

suspend fun signUpFlowCoroutine(
    viewModel: SignUpViewModel,
    nameText: String,
    passwordText: String,
    termsText: String,
    emailText: String?,
    phoneText: String,
    emailInput: String,
    passwordInput: String,
) {
    val formState = viewModel.submitSignUp(
        nameText,
        passwordText,
        termsText,
        emailText,
        phoneText,
        emailInput,
        passwordInput
    )
    viewModel.state.value = formState
    // An invalid form stops here, before result is ever set to loading.
    if (!formState.isValid) {
        return
    }
    viewModel.result.value = Resource.loading()
    // A null value is sent as an empty string rather than null.
    val phoneValue = emailText ?: ""
    val signUpResult = withContext(Dispatchers.IO) {
        registerUserCoroutine(
            viewModel,
            nameText,
            passwordText,
            termsText,
            phoneValue,
            phoneText,
            emailInput,
            passwordInput
        )
    }
    if (signUpResult is Success<*>) {
        // The cast assumes Success data is a User; any other payload throws ClassCastException.
        val user = (signUpResult as Success<*>).data as User
        viewModel.checkout.validateUser(user)
        viewModel.result.value = Resource.success(user)
    } else if (signUpResult is Failure) {
        val errorBody = (signUpResult as Failure).message
        // The match ignores case, so "Exists" and "already EXIST" both trigger the sign-in
        // fallback.
        if (errorBody != null && errorBody.contains("exist", true)) {
            // The account already exists: sign in with the given credentials instead.
            val loginResult = viewModel.repository.loginWithCredentials(termsText, emailInput)
            if (loginResult is Success<*>) {
                val user = (loginResult as Success<*>).data as User
                viewModel.checkout.validateUser(user)
                viewModel.result.value = Resource.success(user)
            } else {
                // On login failure the original sign-up message is shown, not the login error.
                val message = errorBody
                    ?: viewModel.app.getString(R.string.err_unknown)
                viewModel.result.value = Resource(Status.ERROR, null, message)
            }
        } else {
            val message = errorBody
                ?: viewModel.app.getString(R.string.err_unknown)
            viewModel.result.value = Resource(Status.ERROR, null, message)
        }
    } else if (signUpResult is RequestFailure) {
        val rawMessage = (signUpResult as RequestFailure).messageRes
        // messageRes may be null or not a valid resource id; only a valid id is resolved, and
        // anything else falls back to err_unknown.
        val message = if (isValidResId(rawMessage)) {
            viewModel.app.getString(rawMessage!!)
        } else {
            viewModel.app.getString(R.string.err_unknown)
        }
        // A Result of any other type leaves result at loading.
        viewModel.result.value = Resource(Status.ERROR, null, message)
    }
}
