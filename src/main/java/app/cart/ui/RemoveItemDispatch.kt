/*
 * Runs the positional removal on the IO dispatcher and suspends the caller until it finishes.
 */
package app.cart.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun removeItemDispatch(
    cart: CartViewModel,
    position: Int
) {
    withContext(Dispatchers.IO) {
        removeItemCoroutine(cart, position)
    }
}
