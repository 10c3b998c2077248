package x3

import com.braronia.app.core.models.Address

/** Receives the address tapped in an [AddressAdapter] row. */
interface AddressSelectionListener {
    /**
     * The address is never null: the type does not allow it.
     */
    fun onAddressSelected(address: Address)
}
