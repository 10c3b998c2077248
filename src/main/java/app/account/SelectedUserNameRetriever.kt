package app.account

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import app.event.Event
import app.resource.Resource
import app.resource.Status
import com.braronia.app.R
import com.braronia.app.core.models.User
import com.braronia.app.user.login.LoginFragment
import kotlinx.coroutines.CoroutineScope
import stubs.BiometricPromptStandIn

/**
 * Signs the selected user in with the fingerprint (LoginClickListener kind 2): the login stored for the
 * user is decrypted with the key store's key once the prompt lets the user in (CipherAuthCallback).
 */
class SelectedUserNameRetriever(
    val viewModel: BiometricViewModel,
    val fragment: LoginFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no selected user, or no login stored for them, this returns quietly and shows no
        // prompt.
        val user = ((viewModel.mappedState.value as Event<*>?)?.content as Pair<*, *>?)?.first as User? ?: return
        val message = viewModel.repository.getEncryptedLogin(user.uuid) ?: return
        // The key can no longer be used (e.g. after re-enrolment): that is reported as an error.
        val cipher = try {
            viewModel.biometricManager.decryptCipher(user.uuid, message.initializationVector)
        } catch (e: Exception) {
            viewModel.mutableAuthResult.value = Resource(Status.ERROR, null, fragment.getString(R.string.error_reading_credentials))
            return
        }
        // BiometricPrompt requires a negative button when no device credential is allowed; this
        // one aborts.
        val info = BiometricPrompt.PromptInfo.Builder().setTitle(fragment.getString(R.string.biometric_name))
            .setNegativeButtonText(fragment.getString(R.string.abort)).build()
        // Wrapping the cipher in the CryptoObject ties its use to a successful authentication. The
        // callback then decrypts the ciphertext and signs in with the email.
        BiometricPromptStandIn(fragment, ContextCompat.getMainExecutor(fragment.requireContext()),
            CipherAuthCallback(viewModel, message.ciphertext, user.email)).authenticate(info, BiometricPrompt.CryptoObject(cipher))
    }
}
