/*
 * Reports, on the IO dispatcher, whether the repository knows the given email.
 */
package app.account

import app.repository.userEmailExists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchTokenCoroutine(viewModel: BiometricViewModel, email: String): Boolean = withContext(Dispatchers.IO) {
    userEmailExists(viewModel.repository, email)
}
