/*
 * Wraps one payment row as a ViewBinding. bind casts the given view to LinearLayout and finds each
 * field by id once, and the binding keeps those views from then on. There is no inflate, so a
 * caller must supply a row that is already inflated.
 */
package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.braronia.app.R

/** Binding of one payment of an order (layout payment_item): result, date, card, amounts or the failure. */
class PaymentItemBinding(
    private val rootView: LinearLayout,
    @JvmField val paymentStatus: TextView,
    @JvmField val paymentDate: TextView,
    @JvmField val paymentLast4: TextView,
    @JvmField val paymentAmount: TextView,
    @JvmField val rowDivider: View,
    @JvmField val rowTax: LinearLayout,
    @JvmField val paymentTax: TextView,
    @JvmField val rowTip: LinearLayout,
    @JvmField val paymentTip: TextView,
    @JvmField val rowError: LinearLayout,
    @JvmField val paymentErrorMessage: TextView,
) : ViewBinding {
    /**
     * The override narrows getRoot's return type to LinearLayout, which Kotlin allows, so callers
     * get the concrete type without a cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Ids fill constructor parameters by position, so reordering two views of the same type
         * would compile and silently swap their fields.
         */
        @JvmStatic
        fun bind(view: View): PaymentItemBinding = PaymentItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.payment_status),
            view.findViewById(R.id.payment_date),
            view.findViewById(R.id.payment_last4),
            view.findViewById(R.id.payment_amount),
            view.findViewById(R.id.row_divider),
            view.findViewById(R.id.row_tax),
            view.findViewById(R.id.payment_tax),
            view.findViewById(R.id.row_tip),
            view.findViewById(R.id.payment_tip),
            view.findViewById(R.id.row_error),
            view.findViewById(R.id.payment_error_message),
        )
    }
}
