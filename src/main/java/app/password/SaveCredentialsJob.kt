package app.password

import androidx.lifecycle.viewModelScope
import app.auth.Credentials
import kotlinx.coroutines.launch

/**
 * Launched in viewModelScope, so the save is cancelled if the view model is cleared.
 */
fun LocationViewModel.saveCredentialsJob(currentLoginId: String, credentials: Credentials) = viewModelScope.launch {
    repository.saveEncryptedLoginData(currentLoginId, credentials)
}
