/*
 * Shows a list of coupons and picks a row holder per item. In mode 0 a coupon flagged isSelected
 * gets CouponViewHolder and every other coupon gets CouponDetailViewHolder; in any other mode
 * every row uses CouponSimpleViewHolder. Selection is kept in two places: selectedCode, which the
 * holders read for the button label, and each coupon's isSelected flag, which decides the view
 * type here. updateSelection keeps the two in step.
 */
package app.login

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.StringFormatter
import app.models.Discount2
import app.ui.binding.CouponItemBinding
import com.braronia.app.R

class CouponListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var coupons = listOf<Discount2>()
    var selectedCode: String? = null
    var listener: HasRootView? = null
    // 0 shows selectable coupon rows, any other value shows the simple row
    var mode = 0

    /**
     * Flags only coupons whose id equals code and clears the rest. It then rebinds every row,
     * because a changed flag can change a row's view type.
     */
    fun updateSelection(code: String?) {
        this.selectedCode = code
        coupons.forEach {
            it.isSelected = it.id == code
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = coupons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Each branch matches a holder's view-type constant, so the ids 1, 2 and 3 must stay
            // distinct.
            CouponViewHolder.DEFAULT -> CouponViewHolder(
                this,
                CouponItemBinding.bind(StringFormatter.inflate(parent, R.layout.coupon_item, parent, false))
            )

            CouponDetailViewHolder.DEFAULT_POSITION -> CouponDetailViewHolder(
                this,
                CouponItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )

            else -> CouponSimpleViewHolder(
                this,
                CouponItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
        }
    }

    /**
     * Example: in mode 0 with coupons [A flagged, B unflagged], the types are 2 and 3; in mode 1
     * both rows return 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mode == 0) {
            if (coupons[position].isSelected)
                CouponViewHolder.DEFAULT
            else
                CouponDetailViewHolder.DEFAULT_POSITION
        } else {
            CouponSimpleViewHolder.DEFAULT_POSITION
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CouponBaseViewHolder).bind(coupons[position])
    }
}
