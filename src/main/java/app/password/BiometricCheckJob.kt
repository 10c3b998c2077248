/*
 * Passes the password to updateBiometricPassword only when a current user exists and has
 * useBiometric set.
 */
package app.password

suspend fun PasswordViewModel.biometricCheckJob(password: String) {
    repository.getCurrentUser()?.takeIf { it.useBiometric }?.let {
        updateBiometricPassword(it, password)
    }
}
