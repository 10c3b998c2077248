/*
 * Writes one value into the cart fragment's order summary, choosing the row by the kind code fixed
 * at construction: 0 is the subtotal, 1 the total, 2 the service fee, 3 the bud tax, 4 the
 * discount, 5 the VAT and 6 the promo, and any other code sets the note text. Amount rows are
 * shown only for a positive amount and are hidden otherwise. The fragment's binding must be
 * non-null when invoke runs.
 */
package app.cart

import android.view.View
import android.widget.TableRow
import com.braronia.app.R
import app.models.ServiceFee
import app.util.CurrencyUtils

class SummaryRowUpdater(private val owner: CartFragment, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(v: Any?) {
        val b = owner.binding!!
        when (kind) {
            0 -> b.subtotalValue.text = CurrencyUtils.formatCurrency((v as Long?))
            1 -> b.totalValue.text = CurrencyUtils.formatCurrency((v as Long?))
            2 -> {
                // A null fee counts as 0 and hides the row; the label falls back to the generic
                // service fee string when the fee has no name.
                val sf = v as ServiceFee?
                if ((sf?.calculatedValue ?: 0L) > 0) {
                    (b.serviceFeeRow as TableRow).visibility = View.VISIBLE
                    b.serviceFeeValue.text = CurrencyUtils.formatCurrency(sf!!.calculatedValue)
                    b.serviceFeeLabel.text = sf.getName() ?: owner.getString(R.string.service_fee)
                } else (b.serviceFeeRow as TableRow).visibility = View.GONE
            }
            3 -> {
                // Kinds 3 to 5 cast to a non-null Long, so the value must not be null, and a null
                // here throws.
                val budTax = v as Long
                if (budTax > 0) {
                    (b.budTaxRow as TableRow).visibility = View.VISIBLE
                    b.budTaxValue.text = CurrencyUtils.formatCurrency(budTax)
                } else (b.budTaxRow as TableRow).visibility = View.GONE
            }
            4 -> {
                val d = v as Long
                if (d > 0) {
                    (b.discountRow as TableRow).visibility = View.VISIBLE
                    // Discounts are negated in the text only; e.g. 250 is shown as "-" followed by
                    // the formatted 250.
                    b.discountValue.text = "-" + CurrencyUtils.formatCurrency(d)
                } else (b.discountRow as TableRow).visibility = View.GONE
            }
            5 -> {
                val vatVal = v as Long
                if (vatVal > 0) {
                    (b.vatRow as TableRow).visibility = View.VISIBLE
                    b.vatValue.text = CurrencyUtils.formatCurrency(vatVal)
                } else (b.vatRow as TableRow).visibility = View.GONE
            }
            6 -> {
                // Expects a pair of label text and amount; the amount is tested as any Number but
                // formatted as a Long.
                val pair = v as Pair<*, *>
                if ((pair.second as Number).toLong() > 0) {
                    (b.promoRow as TableRow).visibility = View.VISIBLE
                    b.promoLabel.text = pair.first as CharSequence
                    b.promoValue.text = "-" + CurrencyUtils.formatCurrency((pair.second as Long))
                } else (b.promoRow as TableRow).visibility = View.GONE
            }
            else -> {
                // Any unlisted kind sets the note text, and a null leaves it empty.
                val label = v as String?
                b.noteText.text = label
            }
        }
    }
}
