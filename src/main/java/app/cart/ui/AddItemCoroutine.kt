/*
 * Adds one unit to the cart line at a position if stock allows; otherwise it posts a message for
 * the user.
 */
package app.cart.ui

import app.models.CartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addItemCoroutine(
    cart: CartViewModel,
    item: CartItem,
    position: Int
) {
    val isOutOfStock = cart.isOutOfStock(item.uuid, item.isRestricted())
    if (!isOutOfStock) {
        // The store write runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            incrementItemCoroutine(cart, position)
        }
    } else {
        cart.messages.setValue("you can't add more, out of stock")
    }
}
