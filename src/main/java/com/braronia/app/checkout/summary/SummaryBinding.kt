/*
 * Looks up every view of the fragment_summary layout by id, once, when the binding is built, and
 * keeps each in a typed property. Because every property has a non-null type, an id missing from
 * the layout fails at construction, not at first use. A view of another class than the declared
 * one fails the same way, with a ClassCastException. The summary fragment builds one binding per
 * view and reads these properties to show amounts, tips and buttons.
 */
package com.braronia.app.checkout.summary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.R

/** Views of layout fragment_summary: the order's location, amounts, tip choices and buttons. */
class SummaryBinding(val root: View) {
    /**
     * The lookups run in declaration order, against root, so every id must lie inside the inflated
     * layout.
     */
    val btnClose: ImageView = root.findViewById(R.id.btn_close)
    val locationLayout: View = root.findViewById(R.id.location_layout)
    val locationName: TextView = root.findViewById(R.id.location_name)
    val locationAddressRow: View = root.findViewById(R.id.location_address_row)
    val locationAddress: TextView = root.findViewById(R.id.location_address)
    val messageText: TextView = root.findViewById(R.id.message_text)
    val subtotalAmount: TextView = root.findViewById(R.id.subtotal_amount)
    val discountLayout: View = root.findViewById(R.id.discount_layout)
    val discountTitle: TextView = root.findViewById(R.id.discount_title)
    val discountAmount: TextView = root.findViewById(R.id.discount_amount)
    val couponLayout: View = root.findViewById(R.id.coupon_layout)
    val couponAmount: TextView = root.findViewById(R.id.coupon_amount)
    val walletLayout: View = root.findViewById(R.id.wallet_layout)
    val walletAmount: TextView = root.findViewById(R.id.wallet_amount)
    val serviceFeeLayout: View = root.findViewById(R.id.service_fee_layout)
    val serviceFeeName: TextView = root.findViewById(R.id.service_fee_name)
    val serviceFeeAmount: TextView = root.findViewById(R.id.service_fee_amount)
    val taxLayout: View = root.findViewById(R.id.tax_layout)
    val taxAmount: TextView = root.findViewById(R.id.tax_amount)
    val layoutTips: View = root.findViewById(R.id.layout_tips)
    val tipToggle: TextView = root.findViewById(R.id.tip_toggle)
    val tipsRecycler: RecyclerView = root.findViewById(R.id.tips_recycler)
    val layoutCustomTip: View = root.findViewById(R.id.layout_custom_tip)
    val edtTip: EditText = root.findViewById(R.id.edt_tip)
    val tvOnlyCashTip: TextView = root.findViewById(R.id.tv_only_cash_tip)
    val totalAmount: TextView = root.findViewById(R.id.total_amount)
    val btnRefresh: Button = root.findViewById(R.id.btn_refresh)
    val btnPlaceOrder: Button = root.findViewById(R.id.btn_place_order)

    companion object {
        // With attach true and a non-null parent, LayoutInflater.inflate returns the parent
        // instead of the new layout, so root would be the parent; the lookups would still find the
        // children. The fragment passes false, so root is the layout itself.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            SummaryBinding(inflater.inflate(R.layout.fragment_summary, parent, attach))
    }
}
