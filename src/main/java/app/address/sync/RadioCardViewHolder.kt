/*
 * Holds one RadioPairBinding row for a RecyclerView and keeps the adapter as its listener;
 * viewType 0 marks this row kind.
 */
package app.address.sync

import androidx.recyclerview.widget.RecyclerView
import app.checkout.CheckoutListAdapter
import app.ui.binding.RadioPairBinding

class RadioCardViewHolder(
    val listener: CheckoutListAdapter,
    val binding: RadioPairBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val viewType = 0
    }
}
