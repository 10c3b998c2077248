/*
 * Address action result with the same three fields: request, message and allow-change flag.
 */
package app.checkout3

import app.models.AddressRequest

data class DeliveryTimeError(
    val data: AddressRequest?,
    val error: String?,
    val allowChange: Boolean
) : AddressActionResult()
