package app.cart.ui

suspend fun decrementItemCoroutine(
    cart: CartViewModel,
    position: Int
) {
    // Out-of-range positions are ignored silently; negative positions are not checked.
    if (cart.store.items.size > position) {
        cart.store.items[position].quantity -= 1
        cart.store.save(cart.store.items)
    }
}
