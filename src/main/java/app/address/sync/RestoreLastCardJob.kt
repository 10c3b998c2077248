package app.address.sync

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.repository.FetchByKeyAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RestoreLastCardJob(private val viewModel: CheckoutViewModel) {

    suspend fun run() {
        // Если способ оплаты уже выбран — запускаем для него отдельную корутину
        viewModel.session.selectedPayment?.let { method ->
            viewModel.viewModelScope.launch {
                RefreshWorker(method, viewModel).run()
            }
            return
        }

        // Если не выбран — пытаемся восстановить ID последней использованной карты
        val context = viewModel.context
        val sharedPreferences = context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)

        // Получаем текущий ID выбранной локации (store)
        val locationId = sharedPreferences?.let {
            context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
                ?.getString("current_location_id", null)
        }

        // Получаем сохранённый ID последней использованной карты
        val lastSelectedCardId = sharedPreferences?.getString("last_used_card_id_$locationId", null)
            ?: return

        // 🔧 Достаём репозиторий и получаем CardInfo по ID
        val repository = viewModel.repository
        val cardInfo = withContext(Dispatchers.IO) {
            FetchByKeyAction(repository, lastSelectedCardId).run()
        }

        // Если нашли карту — устанавливаем её как выбранную
        cardInfo?.let {
            viewModel.session.setCardInfo(it)
        }
    }
}
