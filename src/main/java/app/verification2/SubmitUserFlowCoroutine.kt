/*
 * Follows the same build-then-validate sequence as submitUserCoroutine, but uses
 * loadStateCoroutine and retrySaveUserCoroutine and reports errors on messageState. On success it
 * hands the user to confirmUserCoroutine on the IO dispatcher instead of posting navigation.
 */
package app.verification2

import app.event.Event
import app.extensions.hasText
import app.util.hasValue
import app.resource.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitUserFlowCoroutine(viewModel: VerificationViewModel) {
    val user = withContext(Dispatchers.IO) { loadStateCoroutine(viewModel) }
    val auth = withContext(Dispatchers.IO) { retrySaveUserCoroutine(viewModel, user) }
    if (auth.success == true) {
        withContext(Dispatchers.IO) { confirmUserCoroutine(viewModel, user) }
    } else {
        // As in submitUserCoroutine, a failure with no message and no resource posts nothing, and
        // text wins over the resource.
        when {
            auth.message.hasText() -> viewModel.messageState.postValue(Event(Resource.error(msg = auth.message, data = null)))
            auth.messageRes.hasValue() -> {
                val msg = viewModel.context.getString(auth.messageRes!!)
                viewModel.messageState.postValue(Event(Resource.error(msg = msg, data = null)))
            }
        }
    }
}
