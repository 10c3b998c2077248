/*
 * Click handler for ObreNexFragment whose behaviour is fixed by the action code it is built with.
 * Code 0 collects the form fields and starts the sign-up flow in the view model's coroutine scope,
 * and code 1 opens LoginActivity for a result. Code 2 goes back, code 3 swaps the progress bar for
 * the content, and any other code opens a date picker seeded from the birth-date field.
 */
package obrenex

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import com.braronia.app.checkout.obrenex.ObreNexFragment
import com.braronia.app.user.login.LoginActivity
import app.util.hideKeyboard
import kotlinx.coroutines.launch

class ObreNexClickListener(
    val fragment: ObreNexFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Hiding the keyboard through the password field dismisses it before the request
                // begins.
                fragment.binding!!.edtPassword.hideKeyboard()
                val signUpViewModel = fragment.signUpViewModel
                // Field values are read before the coroutine starts.
                val email = fragment.binding!!.edtEmail.text.toString()
                val password = fragment.binding!!.edtPasswordConfirm.text.toString()
                val name = fragment.binding!!.edtName.text.toString()
                val phone = fragment.binding!!.edtPhone.text.toString()
                val birthDate = fragment.binding!!.edtBirthDate.text.toString()
                val nik = fragment.binding!!.edtPassword.text.toString()
                val passwordConfirm = fragment.binding!!.edtPassword.text.toString()
                // Launching in viewModelScope lets the request continue past this click and
                // cancels it when the ViewModel is cleared, not when the view goes away.
                signUpViewModel.viewModelScope.launch {
                    signUpViewModel.signUpFlow(
                        email = email,
                        password = password,
                        name = name,
                        phone = phone,
                        birthDate = birthDate,
                        nik = nik,
                        passwordConfirm = passwordConfirm
                    )
                }
            }

            // Opens login with extras requesting a result and disabling sign-up there.
            1 -> {
                val context = fragment.requireContext()
                val extras = Bundle().apply {
                    putBoolean("extra_request_result", true)
                    putBoolean("extra_disable_signup", true)
                }
                val intent = Intent(context, LoginActivity::class.java)
                intent.action = "action_login"
                intent.putExtras(extras)
                // The result arrives in the fragment's onActivityResult under request code 33, so
                // that code must match there.
                fragment.startActivityForResult(intent, 33)
            }

            2 -> {
                fragment.goBack()
            }

            // Only visibility changes; no data is loaded here.
            3 -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                fragment.binding!!.contentView.visibility = View.VISIBLE
            }

            else -> {
                val signUpViewModel = fragment.signUpViewModel
                // Year, month and day for the picker's initial date.
                val dateParts =
                    signUpViewModel.parseBirthDate(
                        fragment.binding!!.edtBirthDate.text.toString(),
                    )
                // The fragment is passed as the date-set listener, so it must implement
                // DatePickerDialog.OnDateSetListener, and the month in dateParts.second must be
                // zero-based as this dialog expects.
                DatePickerDialog(
                    fragment.requireContext(),
                    fragment,
                    dateParts.first,
                    dateParts.second,
                    dateParts.third
                ).show()
            }
        }
    }
}
