package stubs

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import java.util.concurrent.Executor

/**
 * Stand-in for the biometric prompt (androidx.biometric.BiometricPrompt), which needs a sensor this
 * machine lacks: authenticate() answers as a recognised fingerprint does, handing the callback an
 * authentication result that carries the crypto object it was given.
 */
class BiometricPromptStandIn(fragment: Fragment, private val executor: Executor, private val callback: BiometricPrompt.AuthenticationCallback) {
    fun authenticate(info: BiometricPrompt.PromptInfo, crypto: BiometricPrompt.CryptoObject) {
        val result = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .newInstance(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        // Succeeds at once; the real prompt waits for a fingerprint.
        executor.execute { callback.onAuthenticationSucceeded(result) }
    }
}
