package app.account

import app.resource.Resource
import app.resource.Status
import java.nio.charset.Charset
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import androidx.biometric.BiometricPrompt
import com.braronia.app.R

/** Decrypts the stored password with the authenticated cipher and signs in with it. */
class CredentialDecryptor(
    val keyHolder: BiometricPrompt.AuthenticationResult,
    val ciphertext: ByteArray,
    val viewModel: BiometricViewModel,
    val alias: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing cipher from the authentication result is reported as an error instead of
        // throwing.
        val cipher = keyHolder.cryptoObject?.cipher as Cipher?
        if (cipher != null) {
            // doFinal can throw if the ciphertext or key does not match; that is reported as an
            // error.
            val password = try {
                String(cipher.doFinal(ciphertext), Charset.forName("UTF-8"))
            } catch (e: Exception) {
                viewModel.mutableAuthResult.setValue(
                    Resource(Status.ERROR, null, viewModel.context.getString(R.string.error_reading_credentials))
                )
                return
            }
            // Signs in through the same validation path as a typed login, using the stored alias.
            viewModel.validateCredentials(alias, password)
        } else {
            viewModel.mutableAuthResult.setValue(
                Resource(Status.ERROR, null, viewModel.context.getString(R.string.error_reading_credentials))
            )
        }
    }
}
