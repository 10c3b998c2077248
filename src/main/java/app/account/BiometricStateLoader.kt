/*
 * Emits one event per invocation into a LiveData scope. The event pairs the user with the view
 * model's available biometric type only when the user exists and has biometrics enabled; otherwise
 * it holds a null user and BiometricType.none.
 */
package app.account

import androidx.lifecycle.LiveDataScope
import app.biometric.BiometricType
import app.event.Event
import com.braronia.app.core.models.User

/** Emits the user together with the available biometric type, or none when biometrics are off. */
class BiometricStateLoader(
    val user: User?,
    val viewModel: BiometricViewModel,
) : suspend (LiveDataScope<Event<Pair<User?, BiometricType>>>) -> Unit {
    constructor(user: User?, viewModel: BiometricViewModel, continuation: Any?) : this(user, viewModel)

    override suspend fun invoke(scope: LiveDataScope<Event<Pair<User?, BiometricType>>>) {
        val event: Event<Pair<User?, BiometricType>> = if (user != null) {
            if (user.useBiometric) {
                Event(user to viewModel.getAvailableBiometricType())
            } else {
                // A user with biometrics turned off is emitted as null, so observers treat this
                // case the same as having no user.
                Event(null to BiometricType.none)
            }
        } else {
            Event(null to BiometricType.none)
        }
        scope.emit(event)
    }
}
