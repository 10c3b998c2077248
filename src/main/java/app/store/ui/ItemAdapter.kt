/*
 * Shows a list of strings as rows with one selectable entry. The adapter's own viewType picks one
 * of two row layouts for every row. ItemViewHolder records which layout it wraps, and
 * onBindViewHolder casts the binding back by that record. Each row gets an ItemClickListener that
 * reports taps to the optional listener.
 */
package app.store.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DualTextBinding
import app.ui.binding.TextPairBinding

class ItemAdapter(
    private val viewType: Int,
    val listener: ItemSelectionListener? = null,
) : RecyclerView.Adapter<ItemHolder>() {
    /**
     * Compared by equality with each bound row: with items ["a", "b"] and selectedItem "b", only
     * row 1 is activated, and null activates none.
     */
    var selectedItem: String? = null
    var items: ArrayList<String> = arrayListOf()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        val viewHolder = holder as ItemViewHolder
        if (viewHolder.viewType == 0) {
            val binding = viewHolder.binding as DualTextBinding
            binding.secondText.text = item
            val selectedItem = viewHolder.adapter.selectedItem
            binding.secondText.isActivated = item == selectedItem
            binding.secondText.setOnClickListener(ItemClickListener(viewHolder.adapter, item, 0))
        } else {
            val binding = viewHolder.binding as TextPairBinding
            binding.secondText.text = item
            val selectedItem = viewHolder.adapter.selectedItem
            binding.secondText.isActivated = item == selectedItem
            binding.secondText.setOnClickListener(ItemClickListener(viewHolder.adapter, item, 1))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // Checks the constructor's viewType, not the parameter, so every row uses the same layout.
        return if (this.viewType == 0) {
            val binding = DualTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ItemViewHolder(this, binding)
        } else {
            val binding = TextPairBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ItemViewHolder(this, binding)
        }
    }
}
