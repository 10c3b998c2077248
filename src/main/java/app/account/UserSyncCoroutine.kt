package app.account

import app.repository.userSyncAction
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun userSyncCoroutine(
    user: User,
    viewModel: BiometricViewModel
) {
    // The picked account becomes the default one, as BiometricViewModel.authenticate makes it (the
    // others lose the flag): the login screen then shows it and its fingerprint signs it in.
    user.defaultUser = true
    // The sync completes on IO before the user list is refreshed.
    withContext(Dispatchers.IO) { userSyncAction(viewModel.repository, user) }; viewModel.repository.clearCache(user.uuid); viewModel.refreshUsers()
}
