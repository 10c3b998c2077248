/*
 * Launches in viewModelScope to save the encrypted credentials under the login id, and returns the
 * Job.
 */
package app.password

import androidx.lifecycle.viewModelScope
import crypto.EncryptedMessage
import kotlinx.coroutines.launch

fun PasswordViewModel.saveCredentialsJob(currentLoginId: String, credentials: EncryptedMessage) = viewModelScope.launch {
    repository.saveEncryptedLogin(currentLoginId, credentials)
}
