/*
 * Re-checks a password for the signed-in account by logging in with its email off the main thread,
 * then authenticates the returned user and publishes either success or an error message in the
 * user resource.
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

internal suspend fun accountUpdateCoroutine(viewModel: BiometricViewModel, password: String) {
    // True only for six or more characters, e.g. "abc12" (5) gives false; any non-empty password
    // still goes on and only sets passwordValid.
    val isPasswordValid = password.isNotEmpty() && password.length > 5
    if (password.isEmpty()) {
        viewModel.mutableFormState.postValue(FormState(passwordError = R.string.error_password, passwordValid = isPasswordValid))
        return
    }
    viewModel.mutableFormState.value = FormState(passwordValid = isPasswordValid)
    viewModel.mutableUsers.value = Resource.loading()
    val currentUser = viewModel.repository.getCurrentUser()
    val currentEmail = currentUser?.email
    // With no current user, or a null or empty email, there is nothing to log in with, so the
    // resource ends in an error.
    if (currentEmail.isNullOrEmpty()) {
        viewModel.mutableUsers.value = Resource(Status.ERROR, message = viewModel.context.getString(R.string.error_generic))
        return
    }
    // Success, Failure and any other Result each end in a final resource value.
    when (val verify = withContext(Dispatchers.IO) { passwordChangeCoroutine(viewModel, currentEmail, password) }) {
        is Success -> {
            val user = verify.data
            if (user == null) {
                viewModel.mutableUsers.value = Resource(Status.ERROR, message = viewModel.context.getString(R.string.no_data))
                return
            }
            val authResult = viewModel.authenticate(user, password)
            if (authResult is Success) viewModel.mutableUsers.value = Resource.success(user)
            else viewModel.mutableUsers.value = Resource(Status.ERROR, message = viewModel.context.getString(R.string.error_generic))
        }
        is Failure -> viewModel.mutableUsers.value = Resource(Status.ERROR, message = verify.message)
        else -> viewModel.mutableUsers.value = Resource(Status.ERROR, message = viewModel.context.getString(R.string.error_generic))
    }
}
