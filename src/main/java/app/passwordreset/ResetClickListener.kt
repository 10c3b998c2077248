/*
 * Handles clicks on the reset screen by the type fixed at construction. Type 0 checks the entered
 * email and then either publishes a form error or starts sending the reset code in the view
 * model's scope. Every other type navigates back.
 */
package app.passwordreset

import android.util.Patterns
import android.view.View
import androidx.lifecycle.viewModelScope
import form.FormState
import com.google.android.material.textfield.TextInputEditText
import com.braronia.app.R
import com.braronia.app.user.reset.ResetFragment
import kotlinx.coroutines.launch

class ResetClickListener(
    val fragment: ResetFragment,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val resetViewModel = fragment.resetViewModel

                val email = (fragment.binding!!.e as TextInputEditText).text.toString()

                // An empty entry maps to the required-field message, and a non-empty entry that
                // fails Patterns.EMAIL_ADDRESS maps to the invalid-email message; for example,
                // "user" gives the invalid-email message.
                val message = when {
                    email.length == 0 -> R.string.error_field_required
                    email.length == 0 || !Patterns.EMAIL_ADDRESS.matcher(email)
                        .matches() -> R.string.error_invalid_email
                    else -> null
                }

                // With an error set, the click stops here, so no request is sent.
                if (message !== null) {
                    val newState = FormState(emailError = message)
                    resetViewModel.formMutable.value = newState
                    return
                }

                // Launching in viewModelScope lets the request outlive the click, but it is
                // cancelled when the view model is cleared.
                resetViewModel.viewModelScope.launch {
                    resetViewModel.submitResetCode(email)
                }
            }
            else -> fragment.navigateBack()
        }
    }
}
