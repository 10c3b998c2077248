/*
 * Address action result wrapping a non-null address request, printed as Success(data=...).
 */
package app.checkout3

import app.models.AddressRequest

internal data class SuccessResult(
    val data: AddressRequest
) : AddressActionResult() {
    override fun toString(): String = "Success(data=$data)"
}
