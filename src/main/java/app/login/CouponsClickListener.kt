package app.login

import android.view.View
import com.braronia.app.checkout.coupon.CouponsFragment

/** The coupon sheet's button (0) and close icon (1): both close the sheet. */
class CouponsClickListener(private val fragment: CouponsFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any kind other than 0 takes the else branch, so unknown kinds also close the sheet.
        when (kind) {
            0 -> fragment.dismiss()
            else -> fragment.dismiss()
        }
    }
}
