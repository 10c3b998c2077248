/*
 * Turns cart lines into item_cart rows. Each holder looks up its views once; each bind then fills
 * the name, the line price (unit price times quantity) and the quantity, and wires minus, plus and
 * remove to ItemClickListeners.
 */
package app.cart.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.y1_2
import androidx.recyclerview.widget.RecyclerView
import app.models.CartItem
import app.util.CurrencyUtils
import com.braronia.app.R

/** The cart's rows (kind 0): name, line price, quantity with minus and plus, and remove. */
class RelatedAdapter(val kind: Int, val cartHost: CartHost?) : RecyclerView.Adapter<CartViewHolder>() {
    /**
     * The cart observer replaces this list and then calls notifyDataSetChanged; the adapter itself
     * never changes it.
     */
    var items: List<CartItem> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_cart, parent, false)
        val binding = y1_2(root, root.findViewById(R.id.cart_item_name), root.findViewById(R.id.cart_item_price),
            root.findViewById(R.id.cart_item_minus), root.findViewById(R.id.cart_item_quantity),
            root.findViewById(R.id.cart_item_plus), root.findViewById(R.id.cart_item_remove), kind)
        return CartViewHolder(this, binding)
    }

    /**
     * For a line of 3 at a unit price of 250, the price view shows the formatted 750 and the
     * quantity view shows "3".
     */
    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        val item = items[position]
        val b = holder.binding as y1_2
        (b.c as TextView).text = item.name
        (b.d as TextView).text = CurrencyUtils.formatCurrency(item.unitPrice() * item.quantity)
        (b.f as TextView).text = item.quantity.toString()
        // Set again on each bind because holders are recycled: minus gets kind 1, plus kind 0, and
        // remove kind 2.
        b.e.setOnClickListener(ItemClickListener(this, item, position, 1))
        b.g.setOnClickListener(ItemClickListener(this, item, position, 0))
        b.h.setOnClickListener(ItemClickListener(this, item, position, 2))
    }
}
