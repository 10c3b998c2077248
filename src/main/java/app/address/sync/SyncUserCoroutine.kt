/*
 * A logged-out user gets cash payment selected in the session. For a logged-in user, the current
 * user is fetched from the repository and set on the session.
 */
package app.address.sync

internal class SyncUserCoroutine(private val viewModel: CheckoutViewModel) {
    suspend operator fun invoke() {
        val loggedIn = viewModel.repository.isUserLoggedIn()
        if (!loggedIn) {
            viewModel.session.selectCashPayment()
        } else {
            val user = viewModel.repository.getCurrentUser()
            viewModel.session.setUser(user)
        }
    }
}
