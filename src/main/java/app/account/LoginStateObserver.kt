/*
 * One observer class serves several of the login fragment's LiveData streams, and the branch
 * decides how the observed value is cast. Branch 0 takes a Resource for the sign-in result, branch
 * 1 a BiometricType offer after sign-in, branch 2 a Pair of user and biometric type for the
 * layout, and the rest are plain signals that reset the form or finish login. A branch attached to
 * the wrong stream fails at its cast. Branch 1 reads the same authResult that branch 0 observes to
 * find the signed-in user.
 */
package app.account

import android.view.View
import androidx.lifecycle.viewModelScope
import app.actions.UpdateSettingsAction
import app.actions.showAlert
import app.actions.showConfirmDialog
import app.biometric.BiometricType
import app.resource.Resource
import app.resource.Status
import app.dialogs.UserPasswordCallback
import app.repository.UserCallback
import com.braronia.app.core.models.User
import com.braronia.app.user.login.LoginFragment
import kotlinx.coroutines.launch
import com.braronia.app.R

/** Observers of the login screen's state, selected by branch. */
class LoginStateObserver(
    val fragment: LoginFragment,
    val branch: Int,
) : (Any?) -> Unit {
    override fun invoke(observed: Any?) {
        when (branch) {
            0 -> {
                val h = observed as Resource<*>
                when (h.status) {
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        val viewModel = fragment.viewModel
                        // data is read as a Pair whose second item is a Boolean; a null data or
                        // null second item gives null, which is passed to toggleStateCoroutine
                        // unchanged.
                        val useBiometric = (h.data as Pair<*, *>?)?.second as Boolean?
                        viewModel.viewModelScope.launch { toggleStateCoroutine(useBiometric, viewModel) }
                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        fragment.showAlert(message = h.message)
                    }
                    Status.LOADING -> fragment.showLoading()
                }
            }
            1 -> {
                val a = observed as BiometricType
                // With a biometric type available, a confirm dialog offers to enable it, and the
                // positive callback receives the user and the typed password. With none available,
                // the shared view model's settings update starts instead.
                if (a != BiometricType.none) {
                    // If authResult has no value or no user, nothing is shown and no settings
                    // update runs either.
                    val state = fragment.viewModel.authResult.value as Resource<*>?
                    val user = (state?.data as Pair<*, *>?)?.first as User?
                    if (user != null) {
                        val password = fragment.binding!!.edtPassword.text.toString()
                        val app = fragment.viewModel.biometricManager.context.getString(R.string.biometric_name)
                        // The biometric name is the dialog title and also the argument formatted
                        // into the message.
                        val format = fragment.getString(R.string.enable_biometric_login_message)
                        fragment.showConfirmDialog(
                            app,
                            String.format(format, app),
                            fragment.getString(R.string.biometric_enable),
                            fragment.getString(R.string.biometric_not_now),
                            onPositive = UserPasswordCallback(fragment, 2, user, password),
                            onNegative = UserCallback(7, fragment, user),
                        )
                    }
                } else {
                    val nav = fragment.sharedViewModel
                    nav.viewModelScope.launch(block = UpdateSettingsAction(nav))
                }
            }
            2 -> {
                val p = observed as Pair<*, *>
                val user = p.first as User?
                if (user != null && (p.second as BiometricType) != BiometricType.none) {
                    fragment.binding!!.layoutBiometricLogin.visibility = View.VISIBLE
                    fragment.binding!!.headerImage.setImageResource(R.drawable.ic_biometric)
                    fragment.binding!!.nameText.text = user.displayName()
                    fragment.binding!!.phoneText.text = user.emailMask()
                    fragment.binding!!.layoutDefaultLogin.visibility = View.GONE
                    fragment.binding!!.btnUseBiometric.visibility = View.VISIBLE
                    val app = fragment.viewModel.biometricManager.context.getString(R.string.biometric_name)
                    fragment.binding!!.btnUseBiometric.text = "Use " + app
                } else {
                    fragment.binding!!.layoutBiometricLogin.visibility = View.GONE
                    fragment.binding!!.btnUseBiometric.visibility = View.GONE
                    fragment.binding!!.layoutDefaultLogin.visibility = View.VISIBLE
                }
            }
            // Resets the form to the default login with an empty email field.
            3 -> {
                fragment.binding!!.stateHolder.setText("")
                fragment.binding!!.layoutDefaultLogin.visibility = View.VISIBLE
                fragment.binding!!.layoutBiometricLogin.visibility = View.GONE
            }
            // Branch 4 and every higher branch call onLoggedIn and ignore the observed value.
            4 -> {
                fragment.onLoggedIn()
            }
            else -> {
                fragment.onLoggedIn()
            }
        }
    }
}
