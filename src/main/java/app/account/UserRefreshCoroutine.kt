package app.account

import app.repository.saveUserAction
import com.braronia.app.core.models.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun userRefreshCoroutine(
    user: User,
    viewModel: BiometricViewModel
) {
    // The removal runs on the IO dispatcher and finishes before refreshUsers is called, so the
    // refresh no longer sees the user.
    withContext(Dispatchers.IO) { saveUserAction(viewModel.repository, user) }; viewModel.refreshUsers()
}
