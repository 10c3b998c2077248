package app.account

import O1.j_2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import p.s_2

/** Biometric authentication callback that decrypts the stored credentials on success. */
class CipherAuthCallback(
    val viewModel: BiometricViewModel,
    val ciphertext: ByteArray,
    val alias: String,
) : j_2() {
    override fun i(result: s_2) {
        // The result is handed to a coroutine so decryption and sign-in do not run inside the
        // callback.
        viewModel.viewModelScope.launch(block = CredentialDecryptor(result, ciphertext, viewModel, alias))
    }
}
