package app.cart

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import app.checkout3.CheckoutSession
import app.data.dao.LocationMenuDao
import com.braronia.app.R

/** The cart page (MainActivity slot 15). */
typealias CartFragment = app.cart.ui.CartFragment

/**
 * The cart page's totals rows (SummaryRowUpdater's kinds), each read from the cart and the checkout
 * session again whenever the cart changes: subtotal, total, service fee, coupon discount, tax, points
 * and the order type. No file computes a bud tax (kind 3): its row stays hidden.
 */
fun CartFragment.observeTotals() {
    // The session is fetched once; each row reads its figure from it again on every cart change,
    // not from the change's value.
    val session = CheckoutSession.getInstance(requireContext())
    // Each row re-reads its value whenever cartItems changes and stops with the view's lifecycle.
    // The kind picks the row SummaryRowUpdater writes.
    fun row(kind: Int, value: (CheckoutSession) -> Any?) =
        viewModel.cartItems.map { value(session) }.observe(viewLifecycleOwner, Observer<Any?>(SummaryRowUpdater(this, kind)))
    row(0) { it.cartStore.getCartTotal() }
    row(1) { it.total }
    // updateServiceFee runs on every cart change while the row is observed.
    row(2) { it.updateServiceFee() }
    row(4) { it.getCouponDiscount() }
    row(5) { it.taxAmount }
    // Unlike the other rows, the points row gets its label and value together as a pair.
    row(6) { Pair(getString(R.string.lbl_points), it.applyPoints()) }
    row(7) { it.orderTypeLabel }
}

// The totals rows of the cart page's layout (fragment_cart).
private fun LocationMenuDao.find(id: Int): TextView = (database as View).findViewById(id)
/**
 * Each getter looks its view up again on every read; database must be the page's root View, or the
 * cast throws.
 */
val LocationMenuDao.subtotalValue get() = find(R.id.cart_subtotal_value)
val LocationMenuDao.totalValue get() = find(R.id.cart_total_value)
val LocationMenuDao.serviceFeeRow: View get() = (database as View).findViewById(R.id.cart_service_fee_row)
val LocationMenuDao.serviceFeeValue get() = find(R.id.cart_service_fee_value)
val LocationMenuDao.serviceFeeLabel get() = find(R.id.cart_service_fee_label)
val LocationMenuDao.budTaxRow: View get() = (database as View).findViewById(R.id.cart_bud_tax_row)
val LocationMenuDao.budTaxValue get() = find(R.id.cart_bud_tax_value)
val LocationMenuDao.discountRow: View get() = (database as View).findViewById(R.id.cart_discount_row)
val LocationMenuDao.discountValue get() = find(R.id.cart_discount_value)
val LocationMenuDao.vatRow: View get() = (database as View).findViewById(R.id.cart_vat_row)
val LocationMenuDao.vatValue get() = find(R.id.cart_vat_value)
val LocationMenuDao.promoRow: View get() = (database as View).findViewById(R.id.cart_promo_row)
val LocationMenuDao.promoLabel get() = find(R.id.cart_promo_label)
val LocationMenuDao.promoValue get() = find(R.id.cart_promo_value)
val LocationMenuDao.noteText get() = find(R.id.cart_note)
