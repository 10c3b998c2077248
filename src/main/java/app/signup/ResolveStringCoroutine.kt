package app.signup

import resource.RequestResult

suspend fun resolveStringCoroutine(viewModel: SignUpViewModel, email: String?): RequestResult {
    // A null email is sent to the lookup as an empty string.
    val normalized = email ?: ""
    return viewModel.repository.lookupCustomer(normalized)
}
