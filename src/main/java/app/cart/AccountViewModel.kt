package app.cart

import kotlinx.coroutines.CoroutineScope

/** Run when the account is deleted or its token expires: the checkout's estimate is made again for the signed-out user. */
class AccountViewModel(val viewModel: CartViewModel, val arg: Any?) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used; the refresh runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.refresh()
}
