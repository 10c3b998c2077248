/*
 * Refreshes every card of the current location from the API one at a time and saves each
 * successful response, posting one combined outcome to defaultCardEvents. The cards are read from
 * the latest value of cardResource. With no value there, no current location or no cards, it sends
 * no request and posts success.
 */
package app.cards

import com.braronia.app.R
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.resource.Resource
import app.resource.Status
import timber.log.Timber
import util.getErrorMessage

class DefaultCardUpdater(private val viewModel: CardsViewModel) {

    suspend fun update() {

        val l = viewModel.defaultCardEvents

               try {
                   l.postValue(Event(Resource.loading()))

                   val data = viewModel.cardResource.value?.data
                   val main = data?.find { it.current }
                   // Keeps the last failure; the remaining cards are still processed
                   var error: String? = null

                   main?.cards?.let { list ->

                       for (card in list) {

                           // An exception from any request stops the loop, and the catch posts its
                           // message. Cards saved before it stay saved, and later cards are not
                           // refreshed.
                           val resp = viewModel.repository.executeWithRetry(viewModel.repository.apiService.getCard(card.id))
                           val err = resp.errorBody()


                           if (resp.isSuccessful) {



                               withContext(Dispatchers.IO) {
                                   // As in CardDetailsLoader, the local merchant and user fields
                                   // are copied onto the fetched card, and a null body saves the
                                   // local card.
                                   viewModel.repository.saveCardAction(resp.body()?.also { it.merchantUuid = card.merchantUuid; it.merchantPubKey = card.merchantPubKey; it.userUuid = card.userUuid } ?: card)
                               }
                           } else {
                               error = getErrorMessage(err)
                               if (error == null) {
                                   error = viewModel.context.getString(R.string.generic_error)
                               }
                           }
                       }
                   }

                   if (!error.isNullOrEmpty()) {

                       l.postValue(Event(Resource(Status.ERROR, null, error)))

                   } else {

                       l.postValue(Event(Resource(
                           Status.SUCCESS,
                           null,
                           viewModel.context.getString(R.string.save_event))))

                   }
            } catch (e: Exception) {
                    Timber.d(e)

                l.postValue(Event(Resource(Status.ERROR, null, e.localizedMessage)))
            }
          }
}
