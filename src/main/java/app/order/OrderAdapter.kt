/*
 * Shows the paged order history as rows, each with its label, date and total, and forwards a row
 * tap to the [orders] screen. Paging feeds rows through getItem, and [DIFF_CALLBACK] decides which
 * rows count as the same order and which need rebinding.
 */
package app.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.CurrencyUtils
import com.braronia.app.R
import com.braronia.app.core.models.OrderV2

/** The paged order history: one row per order with its label, date and total. */
class OrderAdapter(diffCallback: DiffUtil.ItemCallback<OrderV2>) :
    PagingDataAdapter<OrderV2, OrderAdapter.OrderHolder>(diffCallback) {

    /** The screen showing the list. */
    var orders: OrderScreen? = null

    class OrderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_order_title)
        val date: TextView = view.findViewById(R.id.tv_order_date)
        val total: TextView = view.findViewById(R.id.tv_order_total)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHolder =
        OrderHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false))

    override fun onBindViewHolder(holder: OrderHolder, position: Int) {
        // A null item is a placeholder for a page not loaded yet, so the row is left as it is.
        val order = getItem(position) ?: return
        // The type label wins, and the title is used only when the label is null.
        holder.title.text = order.orderTypeLabel ?: order.title
        holder.date.text = order.createdAtHf
        // A missing amount or tip counts as zero, so amount 1250 with no tip formats 1250, and
        // with tip 200 it formats 1450.
        holder.total.text = CurrencyUtils.formatCurrency((order.amount ?: 0L) + (order.tipAmount ?: 0L))
        // With no screen attached, the tap does nothing.
        holder.itemView.setOnClickListener { orders?.openOrder(order) }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<OrderV2>() {
            // Rows are matched by uuid. Only updatedAt and paymentStatus are compared, so a row is
            // rebound when either of them differs.
            override fun areItemsTheSame(oldItem: OrderV2, newItem: OrderV2) = oldItem.uuid == newItem.uuid
            override fun areContentsTheSame(oldItem: OrderV2, newItem: OrderV2) =
                oldItem.updatedAt == newItem.updatedAt && oldItem.paymentStatus == newItem.paymentStatus
        }
    }
}
