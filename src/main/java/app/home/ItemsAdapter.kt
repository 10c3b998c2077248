package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.models.DiscountedItem
import app.util.CurrencyUtils
import com.braronia.app.R

/**
 * The items sheet's rows: each discounted item at its reward price, with a button that takes it into
 * the cart or, once there, takes it out again (ItemsFragment's cart model).
 */
class ItemsAdapter(val fragment: ItemsFragment) : RecyclerView.Adapter<ItemsAdapter.Holder>() {
    val differ = AsyncListDiffer(this, ItemDiffCallback(1))

    /** True until the first list is shown. */
    var loading = true

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_discounted_name)
        val price: TextView = view.findViewById(R.id.tv_discounted_price)
        val take: TextView = view.findViewById(R.id.btn_discounted_take)
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_discounted, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The cast throws for any list element that is not a DiscountedItem.
        val item = differ.currentList[position] as DiscountedItem
        val cart = fragment.stateViewModel
        // inCart is read at bind time; the click acts on that value until the row is bound again.
        val inCart = cart.isCartLimited(item.limitKey())
        holder.name.text = item.name
        // A missing price shows as a zero amount.
        holder.price.text = CurrencyUtils.formatCurrency(item.price ?: 0L)
        holder.take.text = fragment.getString(if (inCart) R.string.cart_item_delete_action else R.string.button_add_item)
        holder.take.setOnClickListener { if (inCart) cart.removeById(item.rewardUuid) else cart.checkout(item) }
    }
}
