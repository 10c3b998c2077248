/*
 * Address action result whose only field is an optional error message.
 */
package app.checkout3

internal data class MinAmountError(
    val error: String?
) : AddressActionResult()
