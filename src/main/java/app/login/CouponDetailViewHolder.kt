/*
 * Binds an unselected coupon row in mode 0. It shows the name, the formatted discount, the code or
 * a fallback prompt, and a Select or Selected label.
 */
package app.login

import android.view.View
import app.models.Discount2
import app.ui.binding.CouponItemBinding
import app.util.CurrencyUtils
import com.braronia.app.R

class CouponDetailViewHolder(private val adapter: CouponListAdapter, private val binding: CouponItemBinding) : CouponBaseViewHolder(binding.root) {
    companion object {
        /**
         * View-type id 3, returned by CouponListAdapter for coupons whose isSelected flag is false
         * while mode is 0.
         */
        const val DEFAULT_POSITION = 3
    }

    override fun bind(coupon: Discount2) {
        binding.nameText.setText(coupon.name)
        // A zero or negative discount hides the view, but its text is still set.
        binding.discountText.visibility = if (coupon.discount > 0) View.VISIBLE else View.GONE
        binding.discountText.text = binding.discountText.context?.getString(R.string.coupon_discount, CurrencyUtils.formatCurrency(coupon.discount))

        // Without a code, the row asks the user to try another coupon instead of formatting the
        // coupon_code string.
        if(coupon.code != null) {
            binding.codeText.text = String.format(itemView.context.getString(R.string.coupon_code),coupon.code)
        } else{
            binding.codeText.text = itemView.context.getString(R.string.please_try_another_coupon)
        }
        // The label reads Selected only when the adapter's selectedCode equals this coupon's id.
        binding.actionButton.text = itemView.context.getString(if (adapter.selectedCode == coupon.id) R.string.Selected else R.string.select)

        binding.actionButton.setOnClickListener(CouponClickListener(adapter, coupon, 1))
    }
}
