/*
 * Reloads payment cards for the given order type and posts the result to cardsError whatever it
 * is. Only when cards load does it start the store and backup workers and check that the selected
 * payment still exists.
 */
package app.address.sync

import androidx.lifecycle.viewModelScope
import app.event.Event
import app.models.OrderType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RefreshCartCoroutine(
    private val viewModel: CheckoutViewModel,
    private val zone: OrderType
) {
    suspend operator fun invoke() {
        val result = withContext(Dispatchers.Default) { FeaturedItemsAdapter(viewModel, zone) () }
        viewModel.cardsError.value = Event(result)
        if (result is CardsLoaded) {
            viewModel.viewModelScope.launch { LocalStoreRepository(viewModel) () }
            val session = viewModel.session
            val selectedCards = session.getPaymentMethods().filter {
                it.id == session.selectedPayment?.id
            }
            // If no method in the refreshed list has the selected payment's id, the card info and
            // selection are cleared and methods are refreshed.
            if (selectedCards.isEmpty()) {
                session.cardInfo = null
                session.selectedPayment = null
                session.refreshPaymentMethods()
            }
            viewModel.viewModelScope.launch { RestoreBackupWorker(viewModel) () }
        }
    }
}
