/*
 * Runs the last step of the password reset as an extension on ResetViewModel. It publishes
 * loading, calls the repository on the IO dispatcher with the view model's email and code plus
 * both entered values, and logs in once that call succeeds. Each outcome is posted to
 * mutableStatus wrapped in an Event.
 */
package app.passwordreset

import app.resource.AreaMinError
import app.event.Event
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import app.util.isValidRes
import com.braronia.app.R
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ResetViewModel.ResetFlowCoroutine(otpCode: String, repeatPassword: String) {
    // setValue must run on the main thread, so callers must start this coroutine there, and the
    // later writes come back to that context after each withContext.
    mutableStatus.setValue(Event(Resource.loading<Any?>()))
    val task = withContext(Dispatchers.IO) {
        repository.sendFeedback(email, code, otpCode, repeatPassword)
    }

    when (task) {
        is Success -> {
            val loginTask = withContext(Dispatchers.IO) {
                repository.loginWithCredentials(email = email, password = otpCode)
            }
            // A login result other than Success still becomes a SUCCESS resource, only with a null
            // user.
            val newResource = when (loginTask) {
                is Success -> Resource.success(loginTask.data as User?)
                else -> Resource.success(null as User?)
            }
            mutableStatus.value = Event(newResource)
        }
        is Failure -> {
            // A failure with no message falls back to the generic backend error string.
            val err =
                task.message ?: context.getString(R.string.error_message_falied_get_ordfers_backend)
            mutableStatus.value =
                Event(Resource(Status.ERROR, null, err))
        }
        is AreaMinError -> {
            val err = if (task.value.isValidRes()) context.getString(
                task.value!!
            ) else context.getString(R.string.error_message_falied_get_ordfers_backend)
            mutableStatus.value =
                Event(Resource(Status.ERROR, null, err))
        }
        else -> {}
    }
}
