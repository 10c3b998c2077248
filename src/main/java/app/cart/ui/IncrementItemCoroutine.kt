package app.cart.ui

suspend fun incrementItemCoroutine(
    cart: CartViewModel,
    position: Int
) {
    // Out-of-range positions are ignored; nothing is saved then.
    if (cart.store.items.size > position) {
        cart.store.items[position].quantity += 1
        cart.store.save(cart.store.items)
    }
}
