/*
 * Address action result with an optional error message, printed as Error(error=...).
 */
package app.checkout3

internal data class ErrorResult(
    val error: String?
) : AddressActionResult() {
    override fun toString(): String = "Error(error=$error)"
}
