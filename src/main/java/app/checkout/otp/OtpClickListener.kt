/*
 * Routes clicks on the checkout OTP screen by kind: 0 submits the text of e for verification, 1
 * asks for a resend, and any other value goes back.
 */
package app.checkout.otp

import android.view.View
import com.braronia.app.checkout.code.CheckoutOTPFragment

/** Shared OnClickListener for checkout OTP verify, resend and back. */
internal class OtpClickListener(
    private val fragment: CheckoutOTPFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // binding!! throws if binding is null when the click arrives.
                fragment.viewModel.verifyOtp(fragment.binding!!.e.text.toString())
            }
            1 -> {
                fragment.viewModel.resendOtp()
            }
            else -> {
                fragment.goBack()
            }
        }
    }
}
