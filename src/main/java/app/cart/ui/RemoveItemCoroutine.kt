/*
 * Deletes the cart line at a position and saves; positions at or past the end change nothing.
 */
package app.cart.ui

suspend fun removeItemCoroutine(
    cart: CartViewModel,
    position: Int
) {
    if (cart.cartStore.items.size > position) {
        cart.cartStore.items.removeAt(position)
        cart.cartStore.save(cart.cartStore.items)
    }
}
