/*
 * Handles the OTP screen's observed values by type. Type 0 gets the result of the code check and
 * goes to the new-password step with the email argument and the returned code. Type 1 gets the
 * resend result and starts the resend timer. Every other type takes a message string and switches
 * which of two views is visible.
 */
package app.passwordreset

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.resource.Resource
import app.resource.Status
import app.extensions.hasText
import com.braronia.app.user.reset.ResetOtpFragment
import com.braronia.app.R

class ResetOtpObserver(
    val fragment: ResetOtpFragment,
    val type: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val resource = value as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        // A code for which hasText fails is shown as an invalid-code error instead
                        // of navigating, so the !! below is reached only after that check.
                        val code = resource.data as String?
                        if (code.hasText()) {
                            val email = fragment.args.email
                            fragment.navigate(NewPasswordDirections(email, code!!))
                        } else {
                            fragment.showError(fragment.getString(R.string.invalid_code))
                        }
                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        fragment.showError(resource.message)
                    }
                    Status.LOADING -> fragment.showLoading()
                }
            }
            1 -> {
                val resource = value as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        // The timer starts only after a successful resend, so a failed request
                        // never calls start.
                        fragment.viewModel.resendTimer.start()
                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        // Resend errors appear in an alert, while errors from the code check above
                        // go through showError.
                        fragment.showAlert(resource.message)
                    }
                    Status.LOADING -> fragment.showLoading()
                }
            }
            else -> {
                // When the message has text, binding.g is hidden and binding.k shows the message;
                // otherwise binding.g is shown again and binding.k is hidden, so only one of the
                // two is visible.
                val message = value as String?
                if (message.hasText()) {
                    (fragment.binding!!.g as LinearLayout).visibility = View.GONE
                    (fragment.binding!!.k as TextView).visibility = View.VISIBLE
                    (fragment.binding!!.k as TextView).text = message
                } else {
                    (fragment.binding!!.g as LinearLayout).visibility = View.VISIBLE
                    (fragment.binding!!.k as TextView).visibility = View.GONE
                }
            }
        }
    }
}
