/*
 * Reacts to values observed on the new-password screen, and the type fixed at construction chooses
 * the behavior. Type 0 reads the value as a Resource and drives the loading, error and success UI.
 * Every other type only runs the fragment's form validation again.
 */
package app.passwordreset

import app.resource.Resource
import app.resource.Status
import app.repository.FragmentAction
import app.util.hideKeyboard
import com.google.android.material.textfield.TextInputEditText
import com.braronia.app.core.models.User
import com.braronia.app.user.reset.NewPasswordFragment
import com.braronia.app.R

class NewPasswordObserver(
    val fragment: NewPasswordFragment,
    val type: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // The cast throws a ClassCastException if a type-0 observer is attached to a
                // stream that does not carry a Resource.
                val resource = value as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        val edtRePassword = fragment.binding!!.e as TextInputEditText
                        edtRePassword.hideKeyboard()
                        val user = resource.data as User?
                        fragment.showDialog(
                            fragment.getString(R.string.password_reset_title),
                            fragment.getString(R.string.password_reset_message),
                            null,
                            null,
                            FragmentAction(8, fragment, user)
                        )
                        // A second action for the same user is queued on the fragment's handler to
                        // run 20000 ms (20 s) after success, even if the dialog is dismissed
                        // before then, and it stays pending until the handler's callbacks are
                        // removed.
                        val delayedAction = com.google.firebase.database.android.DelayedFragmentAction(2, fragment, user)
                        fragment.handler.postDelayed(delayedAction, 20000L)
                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        fragment.showError(resource.message)
                    }
                    Status.LOADING -> fragment.showLoading()
                }
            }
            // Types 1 and above only revalidate, so the observed value is ignored.
            1 -> fragment.validateForm()
            else -> fragment.validateForm()
        }
    }
}
