/*
 * One listener class serves the login screen's buttons, and the constructor's branch picks the
 * action. The actions are submitting credentials, navigating to the forgot-password, signup or
 * guest screens, looking up the selected user in a coroutine, switching between the default and
 * biometric layouts, or calling the fragment's option handler. Every branch that touches the
 * binding dereferences it with !!, so those clicks must arrive while the view binding is set.
 */
package app.account

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.event.Event
import app.util.hideKeyboard
import com.braronia.app.core.models.User
import com.braronia.app.user.login.LoginFragment
import kotlinx.coroutines.launch
import com.braronia.app.R

/** Click handlers of the login screen, selected by branch. */
class LoginClickListener(
    val fragment: LoginFragment,
    val branch: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (branch) {
            0 -> {
                hideKeyboard(fragment.binding!!.edtPassword)
                val viewModel = fragment.viewModel
                // The email comes from stateHolder, which branches 3 and 4 fill or clear, and the
                // password comes from the typed field.
                viewModel.validateCredentials(
                    fragment.binding!!.stateHolder.text.toString(),
                    fragment.binding!!.edtPassword.text.toString(),
                )
            }
            1 -> fragment.findNavController().navigate(R.id.action_login_to_forgot_password, Bundle(), null)
            2 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(block = SelectedUserNameRetriever(viewModel, fragment))
            }
            3 -> {
                // Switches back to the default login, prefilled with the remembered user's email
                val textView: TextView = fragment.binding!!.stateHolder
                // mappedState is expected to hold an Event whose content is a Pair with a User
                // first; any missing piece leaves the email field empty.
                val state = fragment.viewModel.mappedState.value as Event<*>?
                textView.text = ((state?.content as Pair<*, *>?)?.first as User?)?.email ?: ""
                fragment.binding!!.layoutDefaultLogin.visibility = View.VISIBLE
                fragment.binding!!.layoutBiometricLogin.visibility = View.GONE
            }
            4 -> {
                // This branch reverses branch 3: it clears the email and shows the biometric
                // layout in place of the default one.
                fragment.binding!!.stateHolder.setText("")
                fragment.binding!!.layoutDefaultLogin.visibility = View.GONE
                fragment.binding!!.layoutBiometricLogin.visibility = View.VISIBLE
            }
            5 -> fragment.navigate(ActionOnlyNavDirections(R.id.action_login_to_signup))
            // Branch 6 goes to the fragment's option handler; any other value, such as 7 or a
            // negative number, opens the guest screen.
            6 -> fragment.onOptionClicked()
            else -> fragment.findNavController().navigate(R.id.action_login_to_guest, Bundle(), null)
        }
    }
}
