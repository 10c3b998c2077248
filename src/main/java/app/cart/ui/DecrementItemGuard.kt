/*
 * Decrements a cart line only when the given item's quantity is above one, so this path stops at
 * one.
 */
package app.cart.ui

import app.models.CartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun decrementItemGuard(
    position: Int,
    cart: CartViewModel,
    item: CartItem
) {
    if (item.quantity > 1) {
        withContext(Dispatchers.IO) {
            decrementItemCoroutine(cart, position)
        }
    }
}
