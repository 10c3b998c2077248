package app.cart.ui

import logging.Logger2 as Logger

suspend fun removeByIdCoroutine(
    cart: CartViewModel,
    id: String
) {
    // Removes only the first item with a matching id; duplicates stay.
    Logger.instance.debug("Cart Size before remove " + cart.store.items.size)
    val item = cart.store.items.firstOrNull { it.id == id }
    if (item != null) {
        cart.store.items.remove(item)
    }
    Logger.instance.debug("Cart Size after remove " + cart.store.items.size)
    // Saves even when no item matched.
    cart.store.save(cart.store.items)
}
