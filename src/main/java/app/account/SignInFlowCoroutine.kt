/*
 * Runs a sign-in: it records the form flags, marks the auth result as loading and asks whether the
 * email is known. It then logs in and publishes the user paired with that flag, or an error
 * message.
 */
package app.account

import com.braronia.app.R
import form.FormState
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun signInFlowCoroutine(
    viewModel: BiometricViewModel,
    email: String,
    password: String,
    rememberMe: Boolean,
    isPasswordValid: Boolean
) {
    viewModel.mutableFormState.value = FormState(passwordValid = isPasswordValid, isAuthChecked = rememberMe)
    viewModel.mutableAuthResult.value = Resource.loading()
    // The email lookup finishes before the login starts, because each withContext suspends until
    // its block returns.
    val emailExists = withContext(Dispatchers.IO) { fetchTokenCoroutine(viewModel, email) }
    when (val result = withContext(Dispatchers.IO) { loginRequestCoroutine(viewModel, email, password) }) {
        is Success -> {
            // A Success without data still counts as an error; the pair's second value is the
            // email check from above.
            if (result.data != null) viewModel.mutableAuthResult.value = Resource.success(result.data to emailExists)
            else viewModel.mutableAuthResult.value = Resource(Status.ERROR, message = viewModel.context.getString(R.string.error_generic))
        }
        is Failure -> viewModel.mutableAuthResult.value = Resource(Status.ERROR, message = result.message)
        else -> viewModel.mutableAuthResult.value = Resource(Status.ERROR, message = viewModel.context.getString(R.string.error_generic))
    }
}
