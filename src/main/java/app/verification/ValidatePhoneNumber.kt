/*
 * Looks up the model's phone number through the repository and posts success or failure to
 * verifyResultLiveData.
 */
package app.verification

import app.event.Event
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success

suspend fun PhoneVerificationViewModel.validatePhoneNumber() {
    // A null number is looked up as an empty string.
    val phoneNumber = phoneNumber.orEmpty()

    val lookupResult = repository.checkPhone(
        phone = phoneNumber
    )

    when (lookupResult) {
        is Success -> {
            // Uses postValue because startVerification runs this on the IO dispatcher. The pair
            // uses the property, so it holds null where the lookup received an empty string.
            verifyResultLiveData.postValue(Event(
                Resource.success(Pair(this.phoneNumber, lookupResult.data))
            ))
        }

        is Failure -> {
            verifyResultLiveData.postValue(Event(Resource(Status.ERROR, null, lookupResult.message)))
        }
    }
}
