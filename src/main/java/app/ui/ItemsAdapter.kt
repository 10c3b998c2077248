/*
 * The rows use the platform's simple_list_item_1 layout, whose top view is a single TextView, so
 * the holder keeps just that view.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CurrencyUtils
import com.braronia.app.core.models.Item

/** A plain list of menu items, one row each with its name and price. */
class ItemsAdapter : RecyclerView.Adapter<ItemsAdapter.Holder>() {
    /**
     * Assigning a new list does not notify the adapter, so the caller must call a notify method
     * afterwards.
     */
    var items: ArrayList<Item> = ArrayList()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The price is passed through toCents before formatCurrency, and two spaces separate the
        // name from the price.
        holder.text.text = "${item.name}  ${CurrencyUtils.formatCurrency(CurrencyUtils.toCents(item.price))}"
    }
}
