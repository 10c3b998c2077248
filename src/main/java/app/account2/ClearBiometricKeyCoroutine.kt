/*
 * Turns off biometric login for the stored user with the given uuid, then drops that uuid's
 * Android Keystore entry and its saved login data; an unknown uuid changes nothing.
 */
package app.account2

import timber.log.Timber
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.KeyStore

internal suspend fun clearBiometricKeyCoroutine(viewModel: VerifyViewModel, uuid: String) {
    val user = withContext(Dispatchers.IO) {
        viewModel.repository.fetchByKey(uuid)
    } ?: return
    user.useBiometric = false
    viewModel.repository.saveUser(user)
    // Keystore errors are only logged, so the preferences entry below is still removed.
    try {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        keyStore.deleteEntry(uuid)
    } catch (e: Exception) {
        Timber.w(e)
    }
    viewModel.app.getSharedPreferences(
        "secret_shared_prefs",
        Context.MODE_PRIVATE
    )?.edit()?.remove("encrypted_login_data_$uuid")
        ?.apply()
}
