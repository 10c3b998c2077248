package app.order

import androidx.recyclerview.widget.RecyclerView
import app.databinding.CellRowItemBinding
import app.ui.binding.PaymentItemBinding

/** One line of an order in the order detail's list. */
class LineItemViewHolder(val binding: CellRowItemBinding) : RecyclerView.ViewHolder(binding.root)

/** One payment of an order in the order detail's list. */
class PaymentViewHolder(val binding: PaymentItemBinding) : RecyclerView.ViewHolder(binding.root)
