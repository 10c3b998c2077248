/*
 * On the IO dispatcher, records the entered contact as the verified one, using an empty string if
 * none was entered. It then recomputes the verify state and marks that phone verified in the
 * repository.
 */
package app.account2

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VerifyLauncher(private val viewModel: VerifyViewModel) {
    suspend operator fun invoke(): Unit = withContext(Dispatchers.IO) {
        val application = viewModel.getApplication<Application>()
        viewModel.verifiedContact = viewModel.inputContact ?: ""
        VerifyViewModel.updateVerifyState(viewModel)
        viewModel.repository.markPhoneVerified(viewModel.inputContact ?: "")
    }
}
