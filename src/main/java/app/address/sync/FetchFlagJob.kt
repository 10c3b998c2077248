/*
 * Returns the session's current address as Any?, with no repository call.
 */
package app.address.sync

class FetchFlagJob(
    private val viewModel: CheckoutViewModel
) {
    suspend fun run(): Any? = viewModel.session.address
}
