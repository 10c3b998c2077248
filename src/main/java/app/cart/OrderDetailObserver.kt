package app.cart

import app.models.OrderResponse
import app.util.CurrencyUtils

/** The confirmation sheet's observers: kind 0 the placed order (its total), kind 1 a message. */
class OrderDetailObserver(val fragment: OrderDetailFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The order is stored before formatting, so the buttons post this same order. The
                // binding must still exist, or !! throws.
                fragment.order = value as OrderResponse?
                fragment.binding!!.buttonContainer.text = CurrencyUtils.formatCurrency(fragment.order?.total)
            }
            else -> fragment.showMessage(value as String?)
        }
    }
}
