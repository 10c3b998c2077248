/*
 * Runs the password change. It posts loading, calls the repository on the IO dispatcher, and maps
 * the result to a Resource posted on resource.
 */
package app.password

import app.resource.AreaMinError
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import app.util.hasValue
import com.braronia.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PasswordViewModel.submitPasswordChangeJob(oldPassword: String, newPassword:  String, rePassword: String) {
    // setValue must run on the main thread. The caller launches from viewModelScope, so the code
    // outside the IO blocks stays on that thread.
    resource.setValue(Resource.loading())
    val result = withContext(Dispatchers.IO) {
        changePasswordRequestJob(oldPassword, newPassword, rePassword)
    }
    when (result) {
        is Success<*> -> {
            withContext(Dispatchers.IO) {
                // The biometric copy of the password is updated before success is posted, so
                // observers only see success after that update.
                biometricCheckJob(newPassword)
            }
            resource.setValue(Resource.success(result.data))
        }
        is Failure -> {
            resource.setValue(Resource(Status.ERROR, null, result.message ?: context.getString(R.string.str_error_message)))
        }
        is AreaMinError -> {
            // The message holds a string resource id as text: if present it is parsed with toInt
            // and resolved, otherwise the generic error message is used.
            val message = if (result.message.hasValue()) {
                context.getString(result.message!!.toInt())
            } else {
                context.getString(R.string.str_error_message)
            }
            resource.setValue(Resource(Status.ERROR, null, message))
        }
    }
}
