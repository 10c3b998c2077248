/*
 * Raises the quantity at a position by one and saves; positions at or past the end change nothing.
 */
package app.cart.ui

suspend fun incrementItemCoroutine(
    cart: CartViewModel,
    position: Int
) {
    if (cart.cartStore.items.size > position) {
        cart.cartStore.items[position].quantity += 1
        cart.cartStore.save(cart.cartStore.items)
    }
}
