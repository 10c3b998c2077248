/*
 * Loads the address page on the default dispatcher, then passes that result to EstimateCheck,
 * which runs only after loading has finished.
 */
package app.address.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EstimateValidator(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke() {
        val b = withContext(Dispatchers.Default) { AddressPageLoader(viewModel).load(this) }
        withContext(Dispatchers.Default) { EstimateCheck(b, viewModel) () }
    }
}
