/*
 * Sets the contact from the nickname off the main thread, then refreshes the verify state.
 */
package app.account2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initAndRefreshCoroutine(
    viewModel: VerifyViewModel,
    nickname: String?
) {
    withContext(Dispatchers.IO) {
        ensureStringCoroutine(viewModel, nickname)
    }
    VerifyViewModel.updateVerifyState(viewModel)
}
