/*
 * Click handler for adapter rows: kinds 0 to 2 only forward the tapped address to the adapter's
 * listener, if one is set.
 */
package x3

import android.view.View
import com.braronia.app.core.models.Address

class AddressClickListener(
    private val adapter: AddressAdapter,
    private val address: Address,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0, 1, 2 -> {
                val listener = adapter.listener
                listener?.onAddressSelected(address)
            }
            else -> {
                // Radio-style rows also remember the tapped address as the selection
                adapter.selectedAddressId = address.id
                adapter.listener?.onAddressSelected(address)
                // Rebinding every row moves the activated and checked marks from the old selection
                // to the tapped address.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
