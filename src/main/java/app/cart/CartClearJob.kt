package app.cart

import kotlinx.coroutines.CoroutineScope

/** Run when the settings sync: the local cart is emptied, as the location's menu may have changed. */
class CartClearJob(val viewModel: CartViewModel, val arg: Any?) : suspend (CoroutineScope) -> Unit {
    /**
     * Clearing tells every listener, so each screen shows the empty cart.
     */
    override suspend fun invoke(scope: CoroutineScope) = CartStore.getInstance(viewModel.app).clear()
}
