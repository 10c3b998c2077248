package app.cart.ui

suspend fun removeItemCoroutine(
    cart: CartViewModel,
    position: Int
) {
    // Out-of-range positions do nothing and nothing is saved.
    if (cart.store.items.size > position) {
        cart.store.items.removeAt(position)
        cart.store.save(cart.store.items)
    }
}
