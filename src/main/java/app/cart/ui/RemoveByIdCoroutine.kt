/*
 * Removes the first cart item whose uuid matches the id, and logs the cart size before and after.
 */
package app.cart.ui

import logging.Logger2 as Logger

suspend fun removeByIdCoroutine(
    cart: CartViewModel,
    id: String
) {
    Logger.instance.debug("Cart Size before remove " + cart.cartStore.items.size)
    val item = cart.cartStore.items.firstOrNull { it.uuid == id }
    if (item != null) {
        cart.cartStore.items.remove(item)
    }
    Logger.instance.debug("Cart Size after remove " + cart.cartStore.items.size)
    // The list is saved even when no item matched.
    cart.cartStore.save(cart.cartStore.items)
}
