package app.checkout2

import androidx.lifecycle.LiveDataScope

/** The checkout's cart model, as ReactiveHandler names it. */
typealias CheckoutCartViewModel = CheckoutViewModel

/** Emits the cart part of a (flag, cart) pair, or nothing (null) when the flag is false. */
class CartLoadWork(private val pending: Pair<*, *>?, private val viewModel: CheckoutCartViewModel, continuation: Any?) :
    suspend (LiveDataScope<Any?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<Any?>) {
        // Only a flag equal to false gives null. A null pair also emits null, and any other flag
        // emits the cart.
        scope.emit(if (pending?.first == false) null else pending?.second)
    }
}
