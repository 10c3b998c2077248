package summary

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CurrencyUtils

/** The tip options (tip, price in cents) as a row of choices; [selectedPosition] is the chosen one. */
class TipAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<Pair<Double, Long>> = emptyList()
    var selectedPosition: Int? = null
    /** Called with the position of the option the customer taps. */
    var onPick: ((Int) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = CurrencyUtils.formatCurrency(items[position].second)
        // The selection is set only on bind, so changing selectedPosition needs a rebind to show.
        holder.itemView.isSelected = position == selectedPosition
        // Reads the position at click time, which can be NO_POSITION (-1) while the list updates.
        holder.itemView.setOnClickListener { onPick?.invoke(holder.bindingAdapterPosition) }
    }
}
