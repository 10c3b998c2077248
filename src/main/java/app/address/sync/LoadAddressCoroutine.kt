/*
 * Has the shape of a suspend function of a CoroutineScope, so it fits where such a block is
 * expected. It ignores the scope and resolves the address on the default dispatcher.
 */
package app.address.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadAddressCoroutine(private val viewModel: CheckoutViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Default){ ResolveAddressCoroutine(viewModel) () }
    }
}
