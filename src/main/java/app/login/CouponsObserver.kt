package app.login

import androidx.recyclerview.widget.RecyclerView
import app.models.Discount2
import app.resource.Resource
import app.resource.Status
import com.braronia.app.R
import com.braronia.app.checkout.coupon.CouponsFragment

/**
 * The coupon sheet's observers; [kind] picks the value: 0 the user's coupons, 1 the id of the
 * session's coupon, 2 and 3 the outcome of applying a coupon.
 */
class CouponsObserver(private val kind: Int, private val fragment: CouponsFragment) : (Any?) -> Unit {
    /**
     * Looked up on every access: the root view, the list and a CouponListAdapter must exist, or
     * this throws.
     */
    private val adapter: CouponListAdapter
        get() = (fragment.getRootView().findViewById<RecyclerView>(R.id.swipe_refresh_layout).adapter as CouponListAdapter)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Every kind expects a Resource; any other value, null included, throws.
        val resource = value as Resource<*>
        when (kind) {
            0 -> {
                // A null list becomes empty, and the chosen code is marked again in the new list.
                adapter.coupons = (resource.data as List<Discount2>?) ?: ArrayList()
                adapter.updateSelection(adapter.selectedCode)
            }
            1 -> adapter.updateSelection(resource.data as String?)
            else -> if (resource.status == Status.SUCCESS) fragment.dismiss() else fragment.showError(resource.message)
        }
    }
}
