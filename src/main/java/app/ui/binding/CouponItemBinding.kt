/*
 * Finds a coupon row's texts and button once, in bind. inflate always inflates detached, then adds
 * the row to parent only when attach is true.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.braronia.app.R
import com.google.android.material.button.MaterialButton

/** Binding of a coupon row (coupon_item). */
class CouponItemBinding(
    private val rootView: View,
    @JvmField val nameText: TextView,
    @JvmField val discountText: TextView,
    @JvmField val codeText: TextView,
    @JvmField val actionButton: MaterialButton,
) : ViewBinding {
    /**
     * The root is kept as a plain View, so bind accepts any top view without a cast.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * attach defaults to false, so callers that pass a parent only for layout params get the
         * row back unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean = false): CouponItemBinding {
            val view = inflater.inflate(R.layout.coupon_item, parent, false)
            if (attach) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View) = CouponItemBinding(
            view, view.findViewById(R.id.name_text), view.findViewById(R.id.discount_text),
            view.findViewById(R.id.code_text), view.findViewById(R.id.action_button),
        )
    }
}
