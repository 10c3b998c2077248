/*
 * Forwards a click on a coupon row's button to the adapter's listener, cast to CouponsFragment, as
 * loadCoupons(coupon). Every type value takes the same path, and a null listener makes the click
 * do nothing.
 */
package app.login

import android.view.View
import app.models.Discount2
import com.braronia.app.checkout.coupon.CouponsFragment

class CouponClickListener(private val adapter: CouponListAdapter, private val coupon: Discount2, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> (adapter.listener as CouponsFragment?)?.loadCoupons(coupon)
            1 -> (adapter.listener as CouponsFragment?)?.loadCoupons(coupon)
            else -> (adapter.listener as CouponsFragment?)?.loadCoupons(coupon)
        }
    }
}
