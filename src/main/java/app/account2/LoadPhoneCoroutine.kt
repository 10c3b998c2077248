/*
 * Publishes a loading status, resolves the phone and then sends the resolved value, each on the IO
 * dispatcher. It finally publishes either success carrying the resolved phone or an error with the
 * failure message on the view model's status.
 */
package app.account2

import app.event.Event
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadPhoneCoroutine(
    private val viewModel: ProfileViewModel,
    private val phone: String
) {
    suspend operator fun invoke() {
        viewModel.statusLiveData.value = Event(Resource.loading())
        val verifiedPhone = withContext(Dispatchers.IO) {
            ResolvePhoneCoroutine(viewModel, phone).invoke()
        }
        val verify = withContext(Dispatchers.IO) {
            SendPhoneCoroutine(viewModel, verifiedPhone).invoke()
        }

        // Result types other than Success and Failure publish nothing, so the loading status stays
        // in place.
        when (verify) {
            is Success -> viewModel.statusLiveData.value = Event(Resource.success(verifiedPhone))
            is Failure -> viewModel.statusLiveData.value =
                Event(Resource(Status.ERROR, null, verify.message))
            else -> {}
        }
    }
}
