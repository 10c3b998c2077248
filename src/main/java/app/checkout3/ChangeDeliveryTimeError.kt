/*
 * Address action result carrying the request, an error message and an allow-change flag.
 */
package app.checkout3

import app.models.AddressRequest

data class ChangeDeliveryTimeError(
    val data: AddressRequest?,
    val error: String?,
    val allowChange: Boolean
) : AddressActionResult()
