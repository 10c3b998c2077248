/*
 * Handles clicks in the change-password sheet. Kind 0 checks the three password fields and, if
 * they pass, starts the password change in the view model's scope. Any other kind dismisses the
 * sheet. Validation errors are posted to the view model's formState, which the fragment observes.
 */
package app.password

import android.view.View
import androidx.lifecycle.viewModelScope
import form.FormState
import com.braronia.app.R
import kotlinx.coroutines.launch

class ChangePasswordClickListener(
    private val fragment: ChangePasswordFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The fragment registers kind 0 on the submit button and kind 1 on the back image.
        when (kind) {
            0 -> {
                val vm = fragment.viewModel
                val b = fragment.binding!!

                val old = b.edtOldPassword.text.toString()
                val new = b.edtNewPassword.text.toString()
                val re = b.edtRePassword.text.toString()

                // Checks run in order, and only the first failing check posts a FormState. For
                // example, with both old and new empty, only the old-password error is shown.
                when {
                    old.isEmpty() -> {
                        vm.formState.postValue(FormState(passwordError = R.string.str_password_old_error))
                    }
                    new.isEmpty() -> {
                        vm.formState.postValue(FormState(newPasswordError = R.string.str_password_new_error))
                    }
                    re.isEmpty() -> {
                        vm.formState.postValue(FormState(rePasswordError = R.string.str_password_new_repeat_error))
                    }
                    new != re -> {
                        vm.formState.postValue(FormState(generalError = R.string.password_mismatch))
                    }
                    else -> {
                        // The job runs in viewModelScope, so it continues after this click
                        // returns. The re value is passed on even though it already equals new.
                        vm.viewModelScope.launch { vm.submitPasswordChangeJob(old, new, re) }
                    }
                }
            }
            else -> fragment.dismiss()
        }
    }
}
