/*
 * Builds a holder for the order detail screen. inflate inflates the layout and passes it to bind,
 * which casts the root to LinearLayout and looks up every other view by id exactly once. It is a
 * plain class, not a ViewBinding, so it exposes root as a property. This class only holds its
 * views: showing or hiding rows such as discount, tax or delivery is not done here.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.R
import com.google.android.material.button.MaterialButton

/** Views of layout fragment_order_detail: the order's state, lines, payments, delivery and totals. */
class OrderDetailBinding(
    val root: LinearLayout,
    val tvOrderNumber: TextView,
    val tvUuid: TextView,
    val tvCreatedAt: TextView,
    val tvStatus: TextView,
    val progress: LinearLayout,
    val tvPaymentMethod: TextView,
    val tvTotal: TextView,
    val layoutOrderType: LinearLayout,
    val tvOrderType: TextView,
    val layoutAddress: LinearLayout,
    val tvAddress: TextView,
    val layoutInstructions: LinearLayout,
    val tvInstructions: TextView,
    val rvOrderLines: RecyclerView,
    val itemList: RecyclerView,
    val layoutPayments: LinearLayout,
    val layoutTrackStatus: LinearLayout,
    val tvDasherStatus: TextView,
    val tvSupportId: TextView,
    val layoutDeliveryStatus: LinearLayout,
    val tvDeliveryStatus: TextView,
    val layoutDeliveryNote: LinearLayout,
    val tvDeliveryNote: TextView,
    val subtotalText: TextView,
    val discountRow: LinearLayout,
    val discountText: TextView,
    val serviceFeeRow: LinearLayout,
    val serviceFeeLabel: TextView,
    val serviceFeeText: TextView,
    val deliveryRow: LinearLayout,
    val deliveryText: TextView,
    val taxRow: LinearLayout,
    val taxText: TextView,
    val noteText: TextView,
    val layoutActions: LinearLayout,
    val btnReorder: MaterialButton,
    val rvPayments: RecyclerView,
    val btnItems: MaterialButton,
    val btnReceipt: MaterialButton,
    val btnTrack: MaterialButton,
    val btnCancel: MaterialButton,
) {
    /**
     * Both factories are JvmStatic, so Java code can call them on the class without going through
     * Companion.
     */
    companion object {
        /**
         * parent defaults to null and attach to false, so inflate(inflater) returns the detached
         * layout. attach goes to LayoutInflater unchanged, and with true the returned view is the
         * parent, which bind then casts and searches.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_order_detail, parent, attach))

        /**
         * Each argument fills a constructor parameter by position, and that parameter's type sets
         * findViewById's return type. Adding or removing a view therefore means editing both lists
         * at the same place. For example, putting tv_total before tv_payment_method would still
         * compile and run, because both are TextViews, but the two texts would land in each
         * other's fields.
         */
        @JvmStatic
        fun bind(view: View) = OrderDetailBinding(
            view as LinearLayout,
            view.findViewById(R.id.tv_order_number),
            view.findViewById(R.id.tv_uuid),
            view.findViewById(R.id.tv_created_at),
            view.findViewById(R.id.tv_status),
            view.findViewById(R.id.progress),
            view.findViewById(R.id.tv_payment_method),
            view.findViewById(R.id.tv_total),
            view.findViewById(R.id.layout_order_type),
            view.findViewById(R.id.tv_order_type),
            view.findViewById(R.id.layout_address),
            view.findViewById(R.id.tv_address),
            view.findViewById(R.id.layout_instructions),
            view.findViewById(R.id.tv_instructions),
            view.findViewById(R.id.rv_order_lines),
            view.findViewById(R.id.item_list),
            view.findViewById(R.id.layout_payments),
            view.findViewById(R.id.layout_track_status),
            view.findViewById(R.id.tv_dasher_status),
            view.findViewById(R.id.tv_support_id),
            view.findViewById(R.id.layout_delivery_status),
            view.findViewById(R.id.tv_delivery_status),
            view.findViewById(R.id.layout_delivery_note),
            view.findViewById(R.id.tv_delivery_note),
            view.findViewById(R.id.subtotal_text),
            view.findViewById(R.id.discount_row),
            view.findViewById(R.id.discount_text),
            view.findViewById(R.id.service_fee_row),
            view.findViewById(R.id.service_fee_label),
            view.findViewById(R.id.service_fee_text),
            view.findViewById(R.id.delivery_row),
            view.findViewById(R.id.delivery_text),
            view.findViewById(R.id.tax_row),
            view.findViewById(R.id.tax_text),
            view.findViewById(R.id.note_text),
            view.findViewById(R.id.layout_actions),
            view.findViewById(R.id.btn_reorder),
            view.findViewById(R.id.rv_payments),
            view.findViewById(R.id.btn_items),
            view.findViewById(R.id.btn_receipt),
            view.findViewById(R.id.btn_track),
            view.findViewById(R.id.btn_cancel),
        )
    }
}
