/*
 * When logged out, uses the session user; when logged in, loads promotions and then fetches the
 * current user; in both cases that user's phone is formatted.
 */
package app.address.sync

class ResolveUserStateJob(private val viewModel: CheckoutViewModel) {

    suspend fun run() {
        val user = if (!viewModel.repository.isUserLoggedIn()) {
            viewModel.session.user
        } else {
            viewModel.loadPromotions()
            viewModel.repository.getCurrentUser()
        }
        viewModel.formatUserPhone(user)
    }
}
