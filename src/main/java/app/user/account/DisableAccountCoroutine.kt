/*
 * Checks a verification code and the view model's password, then asks the repository for a
 * password reset with them. It posts loading, success or error events to the view model's status.
 * After a success it also marks the current user for deletion on the IO dispatcher.
 */
package app.user.account

import app.event.Event
import app.resource.Failure
import com.braronia.app.R
import app.resource.Resource
import app.resource.Success
import app.event.asEvent
import android.app.Application
import app.util.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DisableAccountCoroutine(private val verificationCode: String?, private val viewModel: DeleteViewModel) {
    suspend fun run() {
        // The code must be non-blank and longer than five characters: "12345" fails here, while
        // "123456" passes.
        if(!StringUtils.isNotBlank(verificationCode) || verificationCode == null || verificationCode.length <= 5) {
            viewModel.mutableStatus.value = Resource.error<String?>(viewModel.getApplication<Application>()
                .getString(R.string.error_code_length_verify)).asEvent()
            return
        }
        if(viewModel.password.isNullOrEmpty()) {
            viewModel.mutableStatus.value = Resource.error<String?>(viewModel.getApplication<Application>()
                .getString(R.string.empty_password)).asEvent()
            return
        }
        // Loading is posted before the repository call, so observers see it first.
        viewModel.mutableStatus.value = Resource.loading<String?>().asEvent<Any?>() as Event<Resource<String?>?>
        val resource = viewModel.repository.requestPasswordReset(verificationCode, viewModel.password!!)
        when (resource) {
            is Success -> {
                // A success with null data is posted as an empty string.
                viewModel.mutableStatus.value = Resource.success(resource.data ?: "").asEvent()
                // The deletion flag is saved only after a success has been posted.
                withContext(Dispatchers.IO) { RequestDeletionCoroutine(viewModel).run() }
            }
            is Failure -> {
                viewModel.mutableStatus.value = Resource.error<String?>(resource.message).asEvent()
            }
            else -> {
                // A result that is neither Success nor Failure gives an error with no message.
                viewModel.mutableStatus.value = Resource.error<String?>().asEvent()
            }
        }
    }
}
