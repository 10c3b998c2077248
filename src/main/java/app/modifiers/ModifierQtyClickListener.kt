/*
 * Handles taps that raise a modifier's quantity within its group's selection limit, read from the
 * holder's adapter. A single-choice group behaves like radio buttons, and a capped multi-choice
 * group shows a toast once full. Otherwise the quantity simply grows by one.
 */
package app.modifiers

import android.view.Gravity
import android.view.View
import android.widget.Toast
import logging.Logger2 as Logger
import com.braronia.app.R
import com.braronia.app.core.models.Modifier
import kotlin.math.max

class ModifierQtyClickListener(
    private val modifier: Modifier, private val adapter: ModifierAdapter,
    private val holder: ModifierViewHolder, private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val viewAdapter = holder.adapter
        // Tapping an already chosen option in a single-choice group deselects it; `max` keeps the
        // quantity from going below 0.
        if (modifier.qty > 0 && adapter.maxSelections == 1) {
            modifier.qty = max(0, modifier.qty - 1)
            viewAdapter.notifyChanged(position)
        } else if (viewAdapter.maxSelections >= 1 && viewAdapter.selectedCount >= viewAdapter.maxSelections) {
            if (viewAdapter.maxSelections == 1) {
                // Single choice: every other selected item is zeroed and redrawn, then this one
                // gains one, so only this one stays selected.
                viewAdapter.differ.currentList.forEachIndexed { index, item ->
                    if (item.uuid != modifier.uuid && item.qty > 0) {
                        Logger.log("Modif ${item.name} qty ${item.qty} index $index")
                        item.qty = 0
                        viewAdapter.notifyChanged(index)
                    }
                }
                modifier.qty = modifier.qty + 1
                viewAdapter.notifyChanged(position)
            } else {
                // Multi-choice group at its cap: the quantity is left unchanged and the limit is
                // formatted into the message.
                val context = holder.itemView.context
                val text =
                    String.format(
                        holder.itemView.context.getString(R.string.maximum_selections_),
                        viewAdapter.maxSelections
                    )
                // Any exception while building or showing the toast is logged and swallowed.
                try {
                    val toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    toast.show()
                } catch (e: Exception) {
                    Logger.log(e.localizedMessage)
                }
            }
        } else {
            // Under the limit: one more of this modifier.
            modifier.qty = modifier.qty + 1
            viewAdapter.notifyChanged(position)
        }
    }

}
