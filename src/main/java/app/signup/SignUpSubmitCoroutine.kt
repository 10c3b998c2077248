/*
 * Checks whether an email belongs to a known customer and reports the outcome through
 * submitResult. It sets loading first, then runs the lookup on the IO dispatcher. Success
 * publishes the email itself, Failure publishes its message, and any other Result leaves
 * submitResult at loading.
 */
package app.signup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resource.Failure
import app.resource.Success
import app.resource.Resource
import app.resource.Status

suspend fun signUpSubmitCoroutine(viewModel: SignUpViewModel, emailText: String) {
    viewModel.submitResult.value = Resource.loading()
    val lookupResult = withContext(Dispatchers.IO) { resolveStringCoroutine(viewModel, emailText) }
    if (lookupResult is Success<*>) {
        viewModel.submitResult.value = Resource.success(emailText)
        return
    }
    if (lookupResult is Failure) {
        viewModel.submitResult.value = Resource(Status.ERROR, null, (lookupResult as Failure).message)
    }
}
