/*
 * Refreshes one card from the API and stores it. Progress goes to the view model's events: first
 * loading, then either an error message or a save confirmation. Any exception becomes an error
 * event carrying its localized message.
 */
package app.cards

import com.braronia.app.R
import cards.CardEntity
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resource.Resource
import app.resource.Status
import timber.log.Timber
import util.getErrorMessage

class CardDetailsLoader(private val viewModel: CardsViewModel,
                        private val card: CardEntity) {

    suspend fun load() {

        val l = viewModel.events
        try {
            l.postValue(Event(Resource.loading()))


            val resp = viewModel.repository.executeWithRetry(viewModel.repository.apiService.getCard(card.id))

            val error = resp.errorBody()


            if (!resp.isSuccessful) {

                // When the error body yields no message, the generic error text is used instead.
                // Nothing is saved on this path.
                var message = getErrorMessage(error)
                if (message == null) {
                    message = viewModel.context.getString(R.string.generic_error)
                }
                l.postValue(Event(Resource(Status.ERROR, null, message)))

                return
            }


            withContext(Dispatchers.IO) {
                // The saved card keeps the local card's merchant and user fields, and a null body
                // saves the local card as it is.
                viewModel.repository.saveCardAction(resp.body()?.also { it.merchantUuid = card.merchantUuid; it.merchantPubKey = card.merchantPubKey; it.userUuid = card.userUuid } ?: card)
            }

            l.postValue(Event(Resource(Status.SUCCESS, null, viewModel.context.getString(R.string.save_event))))

        } catch (e: Exception) {
            Timber.d(e)

            l.postValue(Event(Resource(Status.ERROR, null, e.localizedMessage)))
        }
    }
}
