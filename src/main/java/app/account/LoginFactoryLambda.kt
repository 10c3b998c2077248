package app.account

import androidx.lifecycle.viewModelScope
import app.actions.UpdateSettingsAction
import location.ViewModelFactory
import com.braronia.app.user.login.LoginFragment
import kotlinx.coroutines.launch

/** Builds the login view model factory or starts the shared view model's update, selected by branch. */
class LoginFactoryLambda(
    val fragment: LoginFragment,
    val branch: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (branch) {
            // The factory is built from the hosting activity's application, so the fragment must
            // already be attached.
            0 -> ViewModelFactory(fragment.requireActivity().application, 5)
            else -> {
                val nav = fragment.sharedViewModel
                // Runs in the shared view model's scope, so it is cancelled with that view model,
                // not with this fragment.
                nav.viewModelScope.launch(block = UpdateSettingsAction(nav))
                Unit
            }
        }
    }
}
