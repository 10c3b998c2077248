package app.cart

import app.models.OrderResponse
import com.braronia.app.checkout.CheckoutActivity

/**
 * The checkout activity's observers, one kind per value observed. Kind 2 (the shared model's
 * result action) is the placed order: the activity hands it back to its caller. The other kinds'
 * values are set by no screen in the build yet.
 */
class CheckoutObserver(val activity: CheckoutActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // A null value finishes with no order, as the session-expired alert does; any other
            // type throws on the cast.
            2 -> activity.finishWithOrder(value as OrderResponse?)
            else -> {}
        }
    }
}
