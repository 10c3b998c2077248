package app.login

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.models.Discount2

/** A coupon row; each kind binds the coupon its own way. */
abstract class CouponBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Called on every bind, so each view must be set from the coupon given.
     */
    abstract fun bind(coupon: Discount2)
}
