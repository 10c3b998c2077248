/*
 * Loads order types on the IO dispatcher, logs how many came back and which one is flagged
 * selected, then hands the same list, possibly null, to FetchInboxWorker, also on IO.
 */
package app.address.sync

import app.cart.ui.StringFormatter
import app.models.OrderType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

class LoadOrderTypesJob(private val viewModel: CheckoutViewModel) {

    suspend fun run() {
        // Загружаем типы заказа в IO-потоке
        val orderTypes = withContext(Dispatchers.IO) {
            DetailViewModel(viewModel).run()
        } as ArrayList<OrderType>?

        // Логируем результат
        Logger2.logger.info("orderTypes size ${orderTypes?.size}")
        // Takes the first selected entry; a null list or no selected entry gives null, which is
        // logged as such.
        val selected = orderTypes?.firstOrNull { it.isSelected }?.name
        Logger2.logger.info(StringFormatter.format("selected orderType  ", selected))

        // Запускаем фоновую задачу после загрузки
        withContext(Dispatchers.IO) {
            FetchInboxWorker(viewModel, orderTypes).run()
        }
    }
}
