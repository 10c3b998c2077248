/*
 * Supplies factory or action lambdas for several account fragments, and the branch chooses both
 * the fragment type the owner is cast to and the result. Branches 0 and 3, and any other value,
 * return a ViewModelFactory built from the activity's application. Branches 1 and 2 launch work in
 * the fragment's view model scope and return Unit. An owner of the wrong type for the branch fails
 * at the cast.
 */
package app.account

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.account2.PasswordDialogFragment
import app.account2.PhoneLoader
import app.account2.ProfileFragment
import app.account2.UserRequest
import app.account2.VerifyFragment
import location.ViewModelFactory
import com.braronia.app.user.login.AccountsFragment
import com.braronia.app.user.signup.SignUpFragment
import kotlinx.coroutines.launch

/** Builds a view model factory or starts a reload for the owning fragment, selected by branch. */
class ViewModelFactoryLambda(
    val owner: Fragment,
    val branch: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (branch) {
            0 -> {
                val fragment = owner as AccountsFragment
                ViewModelFactory(fragment.requireActivity().application, 5)
            }
            1 -> {
                val fragment = owner as VerifyFragment
                // The user request starts only when the users LiveData holds a value with a
                // non-null uuid; otherwise nothing is launched and Unit is still returned.
                fragment.viewModel.mutableUsers.value?.uuid?.let {
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch(block = UserRequest(viewModel, it))
                }
                Unit
            }
            2 -> {
                val fragment = owner as ProfileFragment
                val viewModel = fragment.viewModel
                // The phone is read from the binding at call time, so the binding must be set when
                // the lambda runs.
                val phone = fragment.binding!!.phoneText.text.toString()
                viewModel.viewModelScope.launch(block = PhoneLoader(viewModel, phone))
                Unit
            }
            3 -> {
                val fragment = owner as PasswordDialogFragment
                ViewModelFactory(fragment.requireActivity().application, 5)
            }
            else -> {
                val fragment = owner as SignUpFragment
                // The signup factory is built with 10, where the other factory branches pass 5.
                ViewModelFactory(fragment.requireActivity().application, 10)
            }
        }
    }
}
