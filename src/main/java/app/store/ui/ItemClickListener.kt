/*
 * Handles a tap on one row and toggles the selection. It reports the tapped item to the adapter's
 * listener, or an empty string if that item is already selected, then redraws all rows.
 */
package app.store.ui

import android.view.View

class ItemClickListener(
    private val adapter: ItemAdapter,
    private val item: String,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // selectedItem is not changed here, so the redraw shows whatever the listener
                // stored.
                adapter.listener?.onItemSelected(if (adapter.selectedItem == item) "" else item)
                adapter.notifyDataSetChanged()
            }
            else -> {
                adapter.listener?.onItemSelected(if (adapter.selectedItem == item) "" else item)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
