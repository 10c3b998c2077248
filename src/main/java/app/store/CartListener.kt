package app.store

/** A view model told of the cart: besides the session's and the store's calls, the cart's lines as updated. */
interface CartListener {
    /**
     * The lines come untyped, so each listener casts them itself.
     */
    fun onCartUpdated(cartItems: ArrayList<Any?>)
}
