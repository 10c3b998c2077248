package app.account

import com.braronia.app.core.models.User
import app.repository.FetchByKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/** Turns biometric sign-in off for the stored user with the given email. */
class BiometricDisabler(
    val viewModel: BiometricViewModel,
    val email: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val n = viewModel.repository
        // The lookup runs on the dispatcher Dispatchers.IO, not in the caller's context.
        val user = withContext(Dispatchers.IO) { FetchByKey(n, email, null).invokeSuspend(Unit) as User? }
        // An unknown email is a silent no-op.
        if (user != null) {
            user.useBiometric = false
            // The cleared flag is stored through saveUser.
            viewModel.repository.saveUser(user)
        }
    }
}
