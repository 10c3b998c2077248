/*
 * Address action result whose only field is an optional error message.
 */
package app.checkout3

internal data class ZoneError(
    val error: String?
) : AddressActionResult()
