package app.cart

import app.models.CartItem

/** Told when the cart's items change or the cart is emptied. */
interface CartListener {
    /**
     * Receives the items after the change.
     */
    fun onCartChanged(cartItems: ArrayList<CartItem>)

    /**
     * Called once the cart is empty.
     */
    fun onCartCleared()
}
