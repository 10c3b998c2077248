package app.account2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reloads the signed-in user [uuid] from customers/me (ViewModelFactoryLambda kind 1). */
class UserRequest(val viewModel: VerifyViewModel, val uuid: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { viewModel.repository.refreshUserProfile() }
    }
}
