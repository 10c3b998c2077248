/*
 * Checks the cart subtotal against the checkout session's pricing rules. It returns a Failure with
 * a localized message naming the broken bound, or Success(null) when the subtotal is in range.
 */
package app.checkout4

import app.resource.Result
import app.util.CurrencyUtils
import com.braronia.app.R
import logging.Logger2

class AmountRangeMessageBuilder(private val viewModel: MainViewModel) {

    fun build(): Result<*> {
        val checkoutSession = viewModel.checkoutSession
        val pricingRules = checkoutSession.pricingRules
        // Without pricing rules both bounds become 0, so the minimum check cannot fail for a
        // non-negative subtotal and no maximum applies.
        val minAmount = pricingRules?.minAmount ?: 0L
        val maxAmount = pricingRules?.maxAmount ?: 0L
        val subtotal = checkoutSession.cartStore.subtotal

        Logger2.getInstance().log("minAmount $minAmount maxAmount $maxAmount")

        val context = checkoutSession.context

        // A maximum below 1 means no upper limit is configured
        return if (minAmount > subtotal) {
            // The minimum is tested first. For example, a minimum of 500 and a subtotal of 300
            // yields this failure.
            Result.Failure(String.format(context.getString(R.string.minimum_preorder_transaction_amount_is_current), CurrencyUtils.formatCurrency(minAmount)))
        } else if (maxAmount >= 1 && maxAmount < subtotal) {
            Result.Failure(String.format(context.getString(R.string.maximum_preorder_transaction_amount_is_current), CurrencyUtils.formatCurrency(maxAmount)))
        } else {
            Result.Success(null)
        }
    }
}
