package app.cart

import android.view.View
import com.braronia.app.checkout.CheckoutActivity

/** The checkout activity's clicks: kind 1 the close button (back through the activity's own rule). */
class CheckoutClickListener(val activity: CheckoutActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Goes through onBackPressed so the activity's own back handling decides; other kinds
            // do nothing.
            1 -> activity.onBackPressed()
            else -> {}
        }
    }
}
