/*
 * Starts address sync as a separate viewModelScope coroutine without waiting for it, then resolves
 * the user state on the IO dispatcher, so the two can run at the same time.
 */
package app.address.sync

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RefreshAndResolveJob(private val viewModel: CheckoutViewModel) {

    suspend fun run() {
        // Запускаем синхронизацию отдельно, затем определяем пользователя в IO-потоке
        viewModel.viewModelScope.launch {
            AddressSyncCoroutine(viewModel).run()
        }

        withContext(Dispatchers.IO) {
            ResolveUserStateJob(viewModel).run()
        }
    }
}
