package app.modifiers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.util.CurrencyUtils
import com.braronia.app.R
import com.braronia.app.core.models.Modifier
import com.google.android.material.checkbox.MaterialCheckBox

/** The modifiers of one group on the item screen; [listener] is told when a modifier's quantity changes. */
class ModifierAdapter(val listener: Listener) : RecyclerView.Adapter<ModifierViewHolder>() {
    /**
     * Told the row's position after the row is redrawn.
     */
    interface Listener {
        fun onQuantityChanged(position: Int)
    }

    /**
     * Diffs run off the main thread. Rows match by uuid, and a row redraws only when Modifier's ==
     * sees a change.
     */
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Modifier>() {
        override fun areItemsTheSame(oldItem: Modifier, newItem: Modifier) = oldItem.uuid == newItem.uuid
        override fun areContentsTheSame(oldItem: Modifier, newItem: Modifier) = oldItem == newItem
    })

    /** The most modifiers that may be picked; 0 for no limit. */
    var maxSelections = 0

    /** The merchant's modifier settings (DetailObserver kind 0). */
    var settings = com.braronia.app.core.models.ModifierSettings()

    /** Whether the group's header shows: for an item opened without a group name (DetailObserver kind 1). */
    var showHeader = true

    /**
     * Counts the modifiers with a quantity above zero, not the sum of their quantities. Quantities
     * 2 and 1 give 2.
     */
    val selectedCount: Int get() = differ.currentList.count { it.qty > 0 }

    /**
     * The list shows once the diff finishes, so items() may still return the old list right after
     * this call.
     */
    fun submitList(list: List<Modifier>) = differ.submitList(list)

    fun items(): List<Modifier> = differ.currentList

    /** Redraws the row at [position] and tells the listener its quantity changed. */
    fun notifyChanged(position: Int) {
        // Redraws first, so the listener sees the row already updated.
        notifyItemChanged(position)
        listener.onQuantityChanged(position)
    }

    override fun getItemCount() = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ModifierViewHolder(
        ModifierRowBinding(LayoutInflater.from(parent.context).inflate(R.layout.item_modifier, parent, false) as MaterialCheckBox), this
    )

    /**
     * Each bind makes new click listeners holding the position at bind time.
     */
    override fun onBindViewHolder(holder: ModifierViewHolder, position: Int) {
        val modifier = differ.currentList[position]
        val checkBox = holder.binding.checkBox
        // A null or zero price shows the name alone; otherwise the formatted price follows a plus
        // sign.
        checkBox.text = if ((modifier.price ?: 0L) > 0L) "${modifier.name} +${CurrencyUtils.formatCurrency(modifier.price)}" else modifier.name
        checkBox.isChecked = modifier.qty > 0
        checkBox.setOnClickListener(ModifierCheckClickListener(holder, ModifierQtyClickListener(modifier, this, holder, position), modifier, this, position))
    }
}

/** Binding of item_modifier: the modifier's check box. */
class ModifierRowBinding(@JvmField val checkBox: MaterialCheckBox)

/**
 * The holder keeps its adapter so its click listeners can reach the adapter.
 */
class ModifierViewHolder(val binding: ModifierRowBinding, val adapter: ModifierAdapter) : RecyclerView.ViewHolder(binding.checkBox)
