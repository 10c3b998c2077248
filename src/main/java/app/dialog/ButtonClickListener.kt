/*
 * Routes a click from the phone verification dialog: kind 0 closes the dialog, and any other kind
 * reloads the coupon.
 */
package app.dialog

import android.view.View

class ButtonClickListener(
    private val fragment: PhoneVerificationDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.dismiss()
            }

            else -> {
                fragment.viewModel.loadCoupon()
            }
        }
    }
}
