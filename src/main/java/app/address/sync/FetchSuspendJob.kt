/*
 * Suspending wrapper that returns the repository's hasPendingOrders result as Any?.
 */
package app.address.sync

class FetchSuspendJob(
    private val viewModel: CheckoutViewModel
) {
    suspend fun run(): Any? = viewModel.repository.hasPendingOrders()
}
