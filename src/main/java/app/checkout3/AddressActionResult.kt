package app.checkout3

import com.braronia.app.core.models.Address

/**
 * Outcome of checking an address against the delivery zones, times and minimum amount
 * (AccountRepository.checkDeliveryZone); [address] is the address checked, attached by the caller
 * so a retry can check it again.
 */
sealed class AddressActionResult {
    var address: Address? = null
}
