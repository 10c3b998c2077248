/*
 * Callback used by the change-password fragment. Kind 0 reacts to Resource updates for the
 * password change, and every other kind reacts to text changes by revalidating the fields. Loading
 * shows progress, and an error hides it and shows the message. Success hides progress and the
 * keyboard, then shows a dialog whose OK button closes the sheet.
 */
package app.password

import app.resource.Resource
import app.resource.Status
import app.util.hideKeyboard
import com.braronia.app.R

class PasswordChangeObserver(
    private val fragment: ChangePasswordFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 assumes obj is a Resource, so any other value throws ClassCastException.
                val resource = obj as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        with(fragment) {
                            hideLoading()
                            binding!!.edtRePassword.hideKeyboard()
                            // The sheet is dismissed only when the positive button is pressed; no
                            // negative or primary action is supplied.
                            showDeferredOptionDialog(
                                message = getString(R.string.str_password_update_success),
                                positiveButtonText = getString(android.R.string.ok),
                                onNegativeButtonClick = null,
                                onPositiveButtonClick = { dismiss() },
                                onPrimaryButtonClick = null
                            )
                        }
                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        fragment.showError(resource.message)
                    }
                    Status.LOADING -> {
                        fragment.showLoading()
                    }
                }
            }
            else -> {
                // This only requires a String; validateFields reads the text again from all three
                // fields.
                obj as String
                fragment.validateFields()
            }
        }
    }
}
