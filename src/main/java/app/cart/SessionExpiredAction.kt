package app.cart

import com.braronia.app.checkout.CheckoutActivity

/** The session-expired alert's confirm: the checkout closes with no order. */
class SessionExpiredAction(val activity: CheckoutActivity, val kind: Int) : () -> Unit {
    override fun invoke() = activity.finishWithOrder(null)
}
