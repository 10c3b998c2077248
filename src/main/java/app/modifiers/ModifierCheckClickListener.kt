/*
 * Handles a click on a modifier row's checkbox. If the box is checked after the click, the click
 * goes to `qtyListener`. If it is unchecked, the modifier's quantity drops to 0 and its row is
 * redrawn.
 */
package app.modifiers

import android.view.View
import com.google.android.material.checkbox.MaterialCheckBox
import com.braronia.app.core.models.Modifier

class ModifierCheckClickListener(
    private val holder: ModifierViewHolder, private val qtyListener: View.OnClickListener,
    private val modifier: Modifier, private val adapter: ModifierAdapter, private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if ((holder.binding.checkBox as MaterialCheckBox).isChecked) {
            qtyListener.onClick(v)
        } else {
            // Unchecking always clears the whole quantity, whatever it was before.
            modifier.qty = 0
            adapter.notifyChanged(position)
        }
    }
}
