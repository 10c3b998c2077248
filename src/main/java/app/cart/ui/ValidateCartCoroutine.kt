/*
 * Runs cart validation and publishes the new items paired with the validation result.
 */
package app.cart.ui

import app.models.CartItem

suspend fun validateCartCoroutine(
    cart: CartViewModel,
    newItems: ArrayList<CartItem>
) {
    val isValid = cart.validate()
    cart.validation.setValue(
        Pair(
            newItems,
            isValid
        )
    )
}
