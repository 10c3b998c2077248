package app.account

import app.search.SearchFilter

private fun saveFilterCoroutine(viewModel: BiometricViewModel, query: String, filter: SearchFilter) {
    // This stores the query and filter through saveEncryptedLoginData on the calling thread.
    viewModel.repository.saveEncryptedLoginData(query, filter)
}
