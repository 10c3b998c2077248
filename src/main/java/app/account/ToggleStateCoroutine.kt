/*
 * Publishes a one-off event with the device's available biometric type, or none when the flag is
 * false or null.
 */
package app.account

import app.biometric.BiometricType
import app.event.Event

internal fun toggleStateCoroutine(
    isBiometricEnabled: Boolean?,
    viewModel: BiometricViewModel
) {
    val biometricType = if (isBiometricEnabled == true) viewModel.getAvailableBiometricType() else BiometricType.none
    viewModel.mutableBiometricResult.value = Event(biometricType)
}
