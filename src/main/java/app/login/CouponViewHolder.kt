/*
 * Binds the row for a coupon flagged isSelected in mode 0. It fills the same fields as
 * CouponDetailViewHolder: the name, a discount shown only above zero, the code or a fallback
 * prompt, and the button label.
 */
package app.login

import android.view.View
import app.models.Discount2
import app.ui.binding.CouponItemBinding
import app.util.CurrencyUtils
import com.braronia.app.R

class CouponViewHolder(private val adapter: CouponListAdapter, private val binding: CouponItemBinding) :CouponBaseViewHolder(binding.root) {
    companion object {
        /**
         * View-type id 2, which differs from 1 and 3 so that onCreateViewHolder builds this holder
         * for flagged coupons.
         */
        const val DEFAULT = 2
    }

    override fun bind(coupon: Discount2) {
        binding.nameText.setText(coupon.name)
        binding.discountText.visibility = if (coupon.discount > 0) View.VISIBLE else View.GONE
        binding.discountText.text = binding.discountText.context?.getString(R.string.coupon_discount, CurrencyUtils.formatCurrency(coupon.discount))

        // A null code shows the please_try_another_coupon text instead of the formatted code.
        if(coupon.code != null) {
            binding.codeText.text = String.format(itemView.context.getString(R.string.coupon_code),coupon.code)
        } else{
            binding.codeText.text = itemView.context.getString(R.string.please_try_another_coupon)
        }
        // The button reads Selected only when the adapter's selectedCode equals this coupon's id.
        binding.actionButton.text = itemView.context.getString(if (adapter.selectedCode == coupon.id) R.string.Selected else R.string.select)

        binding.actionButton.setOnClickListener(CouponClickListener(adapter, coupon, 0))
    }
}
