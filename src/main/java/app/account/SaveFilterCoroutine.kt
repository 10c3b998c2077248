package app.account

import crypto.EncryptedMessage

internal fun saveFilterCoroutine(viewModel: BiometricViewModel, query: String, filter: EncryptedMessage) {
    // This stores the query and filter through saveEncryptedLogin on the calling thread.
    viewModel.repository.saveEncryptedLogin(query, filter)
}
