/*
 * Posts the app status request's progress and result as events; on success it also clears the
 * deletion request on the user held in the status live data and saves that user.
 */
package app.account2

import app.event.Event
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import com.braronia.app.core.models.User

internal suspend fun processDeleteResultCoroutine(viewModel: VerifyViewModel) {
    viewModel.thirdMutable.setValue(Event(Resource.loading()))
    when (val statusResult = viewModel.repository.getAppStatus()) {
        is Success -> {
            viewModel.thirdMutable.setValue(Event(Resource.success(statusResult.data)))
            // A null status value ends here, leaving the stored user unchanged.
            val user = viewModel.status.value as User? ?: return
            user.requestDeletion = false
            viewModel.repository.saveUser(user)
        }
        is Failure -> viewModel.thirdMutable.setValue(Event(Resource(Status.ERROR, null, statusResult.message)))
        else -> viewModel.thirdMutable.setValue(Event(Resource(Status.ERROR, null, null)))
    }
}
