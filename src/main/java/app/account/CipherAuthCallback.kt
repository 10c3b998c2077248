/*
 * Connects a successful biometric prompt to the view model's coroutine scope, where
 * CredentialDecryptor decrypts the ciphertext and signs in under the alias.
 */
package app.account

import androidx.biometric.BiometricPrompt
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Biometric authentication callback that decrypts the stored credentials on success. */
class CipherAuthCallback(
    val viewModel: BiometricViewModel,
    val ciphertext: ByteArray,
    val alias: String,
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // The whole result is passed on so the decryptor can take the authenticated cipher from
        // its crypto object.
        viewModel.viewModelScope.launch(block = CredentialDecryptor(result, ciphertext, viewModel, alias))
    }
}
