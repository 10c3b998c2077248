/*
 * A view binding over an inflated order-line row. bind casts the root to LinearLayout and fetches
 * the six child views by id, and it throws when the root is another type or an id is missing from
 * the layout.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.braronia.app.R

/** Binding of one order line (layout cell_row_item): name, price, modifiers and note. */
class CellRowItemBinding(
    private val rootView: LinearLayout,
    @JvmField val name: TextView,
    @JvmField val price: TextView,
    @JvmField val linearModifiers: LinearLayout,
    @JvmField val modifiers: RecyclerView,
    @JvmField val notesText: TextView,
    @JvmField val iconNote: ImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The caller inflates and supplies the view, for example from a holder.
         */
        @JvmStatic
        fun bind(view: View): CellRowItemBinding = CellRowItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.name),
            view.findViewById(R.id.price),
            view.findViewById(R.id.linear_modifiers),
            view.findViewById(R.id.modifiers),
            view.findViewById(R.id.notes_text),
            view.findViewById(R.id.icon_note),
        )
    }
}
