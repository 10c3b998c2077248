/*
 * Suspending wrapper that returns the repository's getDefaultAddress2 result as Any?.
 */
package app.address.sync

class FetchCountJob(
    private val viewModel: CheckoutViewModel
) {
    suspend fun run(): Any? = viewModel.repository.getDefaultAddress2()
}
