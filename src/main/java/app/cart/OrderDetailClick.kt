package app.cart

import android.view.View
import com.braronia.app.checkout.CheckoutActivity

/**
 * The confirmation sheet's buttons: done (0), the close frame (1) and image (2), and tracking (3).
 * Each hands the placed order back through the checkout's shared model, which returns it to the
 * checkout's caller; the caller shows the order and its tracking.
 */
class OrderDetailClick(val fragment: OrderDetailFragment, val kind: Int) : View.OnClickListener {
    /**
     * Every kind does the same. The cast throws outside CheckoutActivity, and a null order is
     * posted as is.
     */
    override fun onClick(v: View?) {
        (fragment.requireActivity() as CheckoutActivity).sharedViewModel().resultAction.value = fragment.order
    }
}
