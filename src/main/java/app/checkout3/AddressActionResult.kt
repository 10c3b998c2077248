package app.checkout3

import com.braronia.app.core.models.Address

/** Outcome of a delivery estimate for an address; [address] tells which address it was for. */
sealed class AddressActionResult {
    /**
     * Not part of the subclasses' constructors, so it is null until set after the result is made.
     * Every subclass must stay covered in the when of message.
     */
    var address: Address? = null

    /** The text of an error result; null for success. */
    val message: String?
        get() = when (this) {
            is SuccessResult -> null
            is MinAmountError -> error
            is DeliveryTimeError -> error
            is ChangeDeliveryTimeError -> error
            is ZoneError -> error
            is ErrorResult -> error
        }
}
