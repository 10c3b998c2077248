package app.account

import app.repository.userSyncAction
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun userSyncCoroutine(
    user: User,
    viewModel: BiometricViewModel
) {
    // The sync completes on IO before the user list is refreshed.
    withContext(Dispatchers.IO) { userSyncAction(viewModel.repository, user) }; viewModel.refreshUsers()
}
