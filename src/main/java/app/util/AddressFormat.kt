package app.util

import com.braronia.app.core.models.Address

/** The address on one line, as [AppUtils.formatFullAddress] writes it with the zip code; [lines] is the screen's line budget. */
fun formatFullAddress(address: Address, isPickupAddress: Boolean, lines: Int): String =
    AppUtils.formatFullAddress(address, isPickupAddress, true)
