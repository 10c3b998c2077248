package app.dialogs

import androidx.lifecycle.viewModelScope
import app.account.submitCallbackCoroutine
import com.braronia.app.core.models.User
import com.braronia.app.user.login.LoginFragment
import kotlinx.coroutines.launch

/**
 * The login screen's "use biometrics" confirmation (kind 2, the one the login observer gives): stores
 * the typed password for [user] behind the biometric key, then finishes the login.
 */
class UserPasswordCallback(
    private val fragment: LoginFragment,
    private val kind: Int,
    private val user: User,
    private val password: String,
) : () -> Any? {
    override fun invoke(): Any? {
        val viewModel = fragment.viewModel
        // Runs in the view model's scope, so the work is cancelled with the model and not tied to
        // the fragment's view. Returns the Job.
        return viewModel.viewModelScope.launch { submitCallbackCoroutine(viewModel, user, password) { fragment.onLoggedIn() } }
    }
}
