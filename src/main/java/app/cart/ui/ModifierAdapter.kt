package app.cart.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CurrencyUtils
import com.braronia.app.core.models.LineModifier

/**
 * The modifiers of an order line, one row each with its name and its price for [quantity] items;
 * [kind] 1 is the order line's read-only list.
 */
class ModifierAdapter(val items: ArrayList<LineModifier?>, val kind: Int, val quantity: Int) :
    RecyclerView.Adapter<ModifierAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val modifier = items[position]
        // The per-item price times quantity: 150 at quantity 2 gives 300. A null modifier or price
        // counts as 0.
        val price = (modifier?.price ?: 0L) * quantity
        // A free modifier shows its name only. A null modifier leaves the row empty.
        holder.text.text = if (price > 0) "${modifier?.name}  ${CurrencyUtils.formatCurrency(price)}" else modifier?.name
    }
}
