package app.signup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resource.RequestError
import resource.RequestSuccess
import app.resource.Resource
import app.resource.Status

suspend fun signUpSubmitCoroutine(viewModel: SignUpViewModel, emailText: String) {
    // Loading is set first; a success publishes the email entered, and an error publishes the
    // server message, which may be null.
    viewModel.submitResult.value = Resource.loading()
    val lookupResult = withContext(Dispatchers.IO) { resolveStringCoroutine(viewModel, emailText) }
    if (lookupResult is RequestSuccess) {
        viewModel.submitResult.value = Resource.success(emailText)
        return
    }
    // Any other result kind leaves submitResult at loading.
    if (lookupResult is RequestError) {
        viewModel.submitResult.value = Resource(Status.ERROR, null, (lookupResult as RequestError).message)
    }
}
