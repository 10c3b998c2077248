package app.address.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadAddressCoroutine(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke() {
        // Address resolution runs off the main thread on the default dispatcher.
        withContext(Dispatchers.Default){ ResolveAddressCoroutine(viewModel) () }
    }
}
