/*
 * Builds the user and validates it through saveUserCoroutine, each step on the IO dispatcher. The
 * outcome is posted to navigationState as an Event: success carries the user, and an error carries
 * a message.
 */
package app.verification2

import result.ResultState as AuthResource
import app.event.Event
import app.extensions.hasText
import app.util.hasValue
import app.resource.Resource
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitUserCoroutine(viewModel: VerificationViewModel) {
    val user: User = withContext(Dispatchers.IO) {
        fetchUserCoroutine(viewModel)
    }
    val auth: AuthResource = withContext(Dispatchers.IO) {
        saveUserCoroutine(viewModel, user)
    }
    // A null success value counts as a failure.
    if (auth.success == true) {
        viewModel.navigationState.postValue(Event(Resource.success(user)))
    } else {
        // When neither a message nor a message resource is set, nothing is posted, and message
        // text takes priority over the resource.
        when {
            auth.message.hasText() -> {
                viewModel.navigationState.postValue(Event(Resource.error(msg = auth.message, data = null)))
            }
            auth.messageRes.hasValue() -> {
                // The non-null assertion relies on the hasValue check just above.
                val msg: String = viewModel.context.getString(auth.messageRes!!)
                viewModel.navigationState.postValue(Event(Resource.error(msg = msg, data = null)))
            }
        }
    }
}
