/*
 * Emits a loading state on verifyResultLiveData, then runs validatePhoneNumber on the IO
 * dispatcher, which posts the outcome.
 */
package app.verification

import app.resource.Resource
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PhoneVerificationViewModel.startVerification() {
    verifyResultLiveData.value = Event(Resource.loading())
    withContext(Dispatchers.IO) { validatePhoneNumber() }
}
