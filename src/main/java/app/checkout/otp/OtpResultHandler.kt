/*
 * Observer callback for the checkout OTP screen, chosen by kind: 0 handles verification results, 1
 * handles resend results, 2 handles a plain message string, and any other value shows an error
 * with no message. Resource results switch the fragment between loading and idle states. A
 * successful verification publishes otpVerified on the shared view model before leaving the
 * screen.
 */
package app.checkout.otp

import android.view.View
import app.resource.Resource
import app.resource.Status
import app.event.Event
import app.util.StringUtils
import com.braronia.app.checkout.code.CheckoutOTPFragment

/** Shared result callback for the checkout OTP screen. */
internal class OtpResultHandler(
    private val fragment: CheckoutOTPFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if a kind 0 handler receives anything other
                // than a Resource.
                val result = t as Resource<*>
                when (result.status) {
                    Status.LOADING -> { fragment.showLoading() }
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        val message = result.data as String?
                        if (StringUtils.isNotEmpty(message))
                            fragment.showMessage(message)
                        // This is set before goBack, so the flag is already on the shared view
                        // model when navigation happens.
                        fragment.sharedViewModel().otpVerified.setValue(Event<Boolean>(true))
                        fragment.goBack()

                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        fragment.showError(result.message)
                    }
                }
            }
            1 -> {
                val result = t as Resource<*>
                when (result.status) {
                    Status.LOADING -> { fragment.showLoading() }
                    Status.SUCCESS -> {
                        fragment.hideLoading()
                        // Only a successful resend starts resendTimer again; an error leaves it
                        // untouched.
                        fragment.viewModel.resendTimer.start()
                    }
                    Status.ERROR -> {
                        fragment.hideLoading()
                        fragment.showMessage(result.message)
                    }
                }
            }
            2 -> {
                val message = t as String?
                if (StringUtils.isNotEmpty(message)) {
                    fragment.binding!!.h.visibility = View.GONE
                    fragment.binding!!.k.visibility = View.VISIBLE
                    fragment.binding!!.k.text = message
                } else {
                    fragment.binding!!.h.visibility = View.VISIBLE
                    fragment.binding!!.k.visibility = View.GONE
                }
            }
            else -> {
                fragment.showError(null)
            }
        }
    }
}
