/*
 * Sets the current user's deletion flag and saves the user; does nothing when there is no current
 * user.
 */
package app.user.account

class RequestDeletionCoroutine(private val viewModel: DeleteViewModel) {
    suspend fun run() {
        val user = viewModel.repository.getCurrentUser()
        user?.requestDeletion = true
        user?.let {
            viewModel.repository.saveUser(it)
        }
    }
}
