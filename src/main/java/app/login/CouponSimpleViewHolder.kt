/*
 * Binds the plain coupon row: the name, the code or a try-another-coupon prompt, and a Select or
 * Selected label taken from comparing the coupon id with the adapter's selectedCode. Unlike the
 * other two holders, it leaves the discount text untouched.
 */
package app.login

import app.models.Discount2
import app.ui.binding.CouponItemBinding
import com.braronia.app.R

class CouponSimpleViewHolder(private val adapter: CouponListAdapter, private val binding: CouponItemBinding) :CouponBaseViewHolder(binding.root) {
    companion object {
        /**
         * View-type id 1, which CouponListAdapter returns for every row whenever mode is not 0.
         */
        const val DEFAULT_POSITION = 1
    }

    override fun bind(coupon: Discount2) {
        binding.nameText.setText(coupon.name)

        if(coupon.code != null) {
            binding.codeText.text = String.format(itemView.context.getString(R.string.coupon_code),coupon.code)
        } else{
            binding.codeText.text = itemView.context.getString(R.string.please_try_another_coupon)
        }
        binding.actionButton.text = itemView.context.getString(if (adapter.selectedCode == coupon.id) R.string.Selected else R.string.select)

        binding.actionButton.setOnClickListener(CouponClickListener(adapter, coupon, 2))
    }
}
