/*
 * Delivery action holding an optional error message; toString prints it as Error(error=...).
 */
package app.checkout3

internal data class ErrorAction(
    val error: String?,
) : DeliveryAction() {
    override fun toString(): String = "Error(error=$error)"
}
