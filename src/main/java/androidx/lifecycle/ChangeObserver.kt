/*
 * Pushes each new observed value either into a coroutine channel or onto one of six form screens,
 * chosen by the integer given with the target. For the form screens the value is a FormState. The
 * observer writes its validity flags and error values into the screen's input layouts or text
 * fields, through the fragment's binding and helper methods. Beyond its target and kind the
 * observer holds no state, so one instance serves exactly one target.
 */
package androidx.lifecycle

import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.braronia.app.checkout.obrenex.ObreNexFragment
import com.braronia.app.user.login.LoginFragment
import com.braronia.app.user.reset.NewPasswordFragment
import com.braronia.app.user.reset.ResetFragment
import com.braronia.app.user.signup.SignUpFragment
import form.FormState
import kotlinx.coroutines.channels.ProducerScope
import app.password.ChangePasswordFragment

/**
 * Observer shared by several screens; [kind] selects how a new value is handled for [target].
 */
class ChangeObserver(@JvmField val target: Any, @JvmField val kind: Int) : Observer<Any?> {

    /**
     * Kind selects the target type: 0 channel producer, 1 ObreNexFragment, 2
     * ChangePasswordFragment, 3 LoginFragment, 4 NewPasswordFragment, 5 ResetFragment, anything
     * else SignUpFragment. A target of another type throws ClassCastException. Every fragment
     * branch ignores a null FormState.
     */
    override fun onChanged(value: Any?) {
        // Kinds are checked in order, and every unmatched value, negative ones included, falls to
        // the SignUp branch. A new kind therefore needs its own branch, or its target will be cast
        // to SignUpFragment.
        when (kind) {
            // trySend doesn't suspend and its result is discarded, so a value the channel can't
            // take at once is dropped without any signal here.
            0 -> {
                // Forwards each value into the producer's channel.
                @Suppress("UNCHECKED_CAST")
                (target as ProducerScope<Any?>).trySend(value)
            }
            1 -> {
                // Both casts run before the null check, so a wrong target type throws even when
                // the value is null.
                val fragment = target as ObreNexFragment
                // The nullable cast lets null through, but any other value that isn't a FormState
                // throws ClassCastException.
                val state = value as FormState?
                if (state != null) {
                    // Each binding!! throws NullPointerException when the fragment's binding is
                    // null.
                    val layoutInputFirstName = fragment.binding!!.layoutInputFirstName as TextInputLayout
                    val nameValid = state.nameValid
                    val firstNameError = state.firstNameError
                    // The final argument is false for every field in this branch except the
                    // password below, which passes true; updateInputLayout decides what that flag
                    // changes.
                    fragment.updateInputLayout(layoutInputFirstName, nameValid, firstNameError, false)
                    val layoutInputLastName = fragment.binding!!.layoutInputLastName as TextInputLayout
                    fragment.updateInputLayout(layoutInputLastName, state.lastNameValid, state.lastNameError, false)
                    val layoutInputEmail = fragment.binding!!.layoutInputEmail as TextInputLayout
                    fragment.updateInputLayout(layoutInputEmail, state.emailValid, state.emailError, false)
                    val layoutInputPhone = fragment.binding!!.layoutInputPhone as TextInputLayout
                    fragment.updateInputLayout(layoutInputPhone, state.phoneValid, state.phoneError, false)
                    val layoutInputPassword = fragment.binding!!.layoutInputPassword as TextInputLayout
                    val passwordError = state.passwordError
                    fragment.updateInputLayout(layoutInputPassword, state.passwordValid, passwordError, true)
                }
            }
            2 -> {
                val fragment = target as ChangePasswordFragment
                val state = value as FormState?
                if (state != null) {
                    (fragment.binding!!.btnSubmit as Button).isEnabled = state.submitEnabled
                    // Submit state is applied first on every update. After that, only the first
                    // non-null error is shown, in the order old password, new password, repeat
                    // password, general. For example, a state with both passwordError and
                    // rePasswordError set marks only the old password field and moves focus there.
                    val passwordError = state.passwordError
                    if (passwordError != null) {
                        val edtOldPassword = fragment.binding!!.edtOldPassword as TextInputEditText
                        // Field errors are passed to getString, so they are string resource ids
                        // resolved to text before being set on the field.
                        edtOldPassword.error = fragment.getString(passwordError)
                        edtOldPassword.isActivated = true
                        // The field is marked activated and then takes focus, so the user lands on
                        // the field that carries the error.
                        edtOldPassword.requestFocus()
                    } else {
                        val newPasswordError = state.newPasswordError
                        if (newPasswordError != null) {
                            val edtNewPassword = fragment.binding!!.edtNewPassword as TextInputEditText
                            edtNewPassword.error = fragment.getString(newPasswordError)
                            edtNewPassword.isActivated = true
                            edtNewPassword.requestFocus()
                        } else {
                            val rePasswordError = state.rePasswordError
                            if (rePasswordError != null) {
                                val edtRePassword = fragment.binding!!.edtRePassword as TextInputEditText
                                edtRePassword.error = fragment.getString(rePasswordError)
                                edtRePassword.isActivated = true
                                edtRePassword.requestFocus()
                            } else {
                                val generalError = state.generalError
                                if (generalError != null) {
                                    // generalError is passed as is to showMessage, and it is shown
                                    // only when all three field errors are null.
                                    fragment.showMessage(generalError)
                                }
                            }
                        }
                    }
                }
            }
            // Login updates only email and password; as in the other branches, the password field
            // gets true as the last argument.
            3 -> {
                val fragment = target as LoginFragment
                val state = value as FormState?
                if (state != null) {
                    val layoutInputEmail = fragment.binding!!.layoutInputEmail as TextInputLayout
                    fragment.updateInputLayout(layoutInputEmail, state.emailValid, state.emailError, false)
                    val layoutInputPassword = fragment.binding!!.layoutInputPassword as TextInputLayout
                    val passwordError = state.passwordError
                    fragment.updateInputLayout(layoutInputPassword, state.passwordValid, passwordError, true)
                }
            }
            4 -> {
                val fragment = target as NewPasswordFragment
                val state = value as FormState?
                if (state != null) {
                    (fragment.binding!!.btnSubmit as Button).isEnabled = state.submitEnabled
                    // Same precedence as the change-password branch without the old-password step:
                    // new password, then repeat password, then the general error.
                    val newPasswordError = state.newPasswordError
                    if (newPasswordError != null) {
                        val edtNewPassword = fragment.binding!!.edtNewPassword as TextInputEditText
                        edtNewPassword.error = fragment.getString(newPasswordError)
                        edtNewPassword.isActivated = true
                        edtNewPassword.requestFocus()
                    } else {
                        val rePasswordError = state.rePasswordError
                        if (rePasswordError != null) {
                            val edtRePassword = fragment.binding!!.edtRePassword as TextInputEditText
                            edtRePassword.error = fragment.getString(rePasswordError)
                            edtRePassword.isActivated = true
                            edtRePassword.requestFocus()
                        } else {
                            val generalError = state.generalError
                            if (generalError != null) {
                                fragment.showMessage(generalError)
                            }
                        }
                    }
                }
            }
            5 -> {
                val fragment = target as ResetFragment
                val state = value as FormState?
                if (state != null) {
                    // This binding names its layout layoutEmail rather than layoutInputEmail; only
                    // the email field is updated.
                    val layoutEmail = fragment.binding!!.layoutEmail as TextInputLayout
                    fragment.updateInputLayout(layoutEmail, state.emailValid, state.emailError, false)
                }
            }
            else -> {
                // Seven fields are updated in a fixed order. Birthday, password and repeat
                // password pass true as the last argument, and the four contact fields pass false.
                val fragment = target as SignUpFragment
                val state = value as FormState?
                if (state != null) {
                    val layoutInputFirstName = fragment.binding!!.layoutInputFirstName as TextInputLayout
                    fragment.updateInputLayout(layoutInputFirstName, state.firstNameValid, state.firstNameError, false)
                    val layoutInputLastName = fragment.binding!!.layoutInputLastName as TextInputLayout
                    fragment.updateInputLayout(layoutInputLastName, state.lastNameValid, state.lastNameError, false)
                    val layoutInputEmail = fragment.binding!!.layoutInputEmail as TextInputLayout
                    fragment.updateInputLayout(layoutInputEmail, state.emailValid, state.emailError, false)
                    val layoutInputPhone = fragment.binding!!.layoutInputPhone as TextInputLayout
                    fragment.updateInputLayout(layoutInputPhone, state.phoneValid, state.phoneError, false)
                    val layoutInputBirthday = fragment.binding!!.layoutInputBirthday as TextInputLayout
                    fragment.updateInputLayout(layoutInputBirthday, state.birthdayValid, state.birthdayError, true)
                    val layoutInputPassword = fragment.binding!!.layoutInputPassword as TextInputLayout
                    fragment.updateInputLayout(layoutInputPassword, state.passwordValid, state.passwordError, true)
                    val layoutInputRePassword = fragment.binding!!.layoutInputRePassword as TextInputLayout
                    fragment.updateInputLayout(layoutInputRePassword, state.rePasswordValid, state.rePasswordError, true)
                }
            }
        }
    }
}
