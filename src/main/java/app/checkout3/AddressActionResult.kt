package app.checkout3

import com.braronia.app.core.models.Address

/** Outcome of a delivery estimate for an address; [address] tells which address it was for. */
sealed class AddressActionResult {
    var address: Address? = null
}
