/*
 * Looks up a customer for the entered contact and posts loading, then either success carrying the
 * contact or the failure message, as one-shot events.
 */
package app.account2

import app.event.Event
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadAndPostCoroutine(viewModel: VerifyViewModel) {
    viewModel.secondMutable.setValue(Event(Resource.loading()))
    // A result that is neither Success nor Failure leaves the loading state as the last one
    // posted.
    when (val fetchResult = withContext(Dispatchers.IO) {
        submitStoredValueCoroutine(viewModel)
    }) {
        is Success -> viewModel.secondMutable.setValue(Event(Resource.success(viewModel.inputContact)))
        is Failure -> viewModel.secondMutable.setValue(Event(Resource(Status.ERROR, null, fetchResult.message)))
        else -> return
    }
}
