/*
 * Routes clicks on the sign-up screen by an action code: 0 opens a birth date picker, 1 submits
 * the form, and any other value navigates to sign-in. One listener class serves all buttons; each
 * instance holds the fragment and its fixed action code. Submission reads every field on the
 * click's thread, then runs the sign-up flow in the ViewModel's coroutine scope.
 */
package app.signup

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.user.signup.SignUpFragment
import kotlinx.coroutines.launch
import app.util.hideKeyboard

class SignUpClickListener(
    val fragment: SignUpFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val vm = fragment.viewModel()
                // parseDate's triple fills the picker's year, month and day arguments in that
                // order; the fragment itself receives the chosen date.
                val current = vm.parseDate(fragment.binding.edtBirthDate.text.toString())
                val picker = DatePickerDialog(
                    fragment.requireContext(),
                    fragment,
                    current.first,
                    current.second,
                    current.third
                )
                picker.show()
            }
            1 -> {
                val passwordEdit = fragment.binding.edtPassword
                // The keyboard is hidden before the text is read so it does not cover the progress
                // or error shown afterwards.
                hideKeyboard(passwordEdit)
                val vm2 = fragment.viewModel()
                // All seven field texts are copied to plain strings here, on the click's thread,
                // so the coroutine never touches views; they are passed positionally as first
                // name, last name, email, phone, birth date, password and confirm password.
                val nameText = fragment.binding.edtFirstName.text.toString()
                val passwordText = fragment.binding.edtLastName.text.toString()
                val termsText = fragment.binding.edtEmail.text.toString()
                val codeText = fragment.binding.edtPhone.text.toString()
                val hashText = fragment.binding.edtBirthDate.text.toString()
                val emailText = fragment.binding.edtPassword.text.toString()
                val phoneText = fragment.binding.edtConfirmPassword.text.toString()
                // viewModelScope cancels the flow when the ViewModel is cleared, not when the
                // fragment's view is destroyed.
                vm2.viewModelScope.launch {
                    signUpFlowCoroutine(
                        vm2,
                        nameText,
                        passwordText,
                        termsText,
                        codeText,
                        hashText,
                        emailText,
                        phoneText,
                    )
                }
            }
            else -> {
                val nav = fragment.findNavController()
                // No navigation arguments are set, so the flag falls back to false.
                val disableSignUpArg = HashMap<String, Any>()
                val args = Bundle()
                if (disableSignUpArg.containsKey("disable_signup")) {
                    args.putBoolean(
                        "disable_signup",
                        disableSignUpArg["disable_signup"] as Boolean
                    )
                } else {
                    args.putBoolean("disable_signup", false)
                }
                // Null nav options means the action's own defaults apply.
                nav.navigate(R.id.action_to_signIn, args, null)
            }
        }
    }
}
