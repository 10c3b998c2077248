/*
 * Tokenizes the card typed into a CardForm and reports the outcome on the view model's
 * billingState, each value wrapped in an Event: first loading, then success or an error message.
 * The card fields and the optional address fill a CardRequestBuilder, and the request then gets
 * the current location's merchant key and the save flag. The upload runs on the IO dispatcher
 * through uploadCardFile, which loads the certificate password and file first. A card that comes
 * back successfully is stored in the session.
 */
package app.checkout

import android.app.Application
import cards.CardEntity
import payment.TokenizeCardRequest as CardRequest
import app.card.CardRequestBuilder
import app.event.Event
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import com.braintreepayments.cardform.view.CardForm
import com.braronia.app.R
import com.braronia.app.core.models.Address
import com.braronia.app.core.models.ApiLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CardFormSubmitJob(val viewModel: AccountViewModel,val cardForm :CardForm, val address : Address?,val saveCard : Boolean){

    suspend operator fun invoke(){
        viewModel.billingStateMutable.setValue(Event(Resource.loading<Boolean>()))
        val cardRequestBuilder = CardRequestBuilder()
        //load the card information
        cardRequestBuilder.setNumber(cardForm.cardNumber.replace(" ", ""))
        cardRequestBuilder.setExpirationMonth(cardForm.expirationMonth)
        cardRequestBuilder.setExpirationYear(cardForm.expirationYear)
        cardRequestBuilder.setCvv(cardForm.cvv)
        cardRequestBuilder.setPostalCode(cardForm.postalCode)
        // The address's zip code replaces the form's postal code even when it is null, and a blank
        // address line is sent as null.
        address?.let {
            cardRequestBuilder.setAddress(if(it.address.isNullOrEmpty().not()){ it.address } else null)
            cardRequestBuilder.setPostalCode(it.zipCode)
        }
        //load the extra data
        val cardNumberLength: Int = cardRequestBuilder.number?.length ?: 0
        // Example: a 16-digit number gives its digits 1 to 6 and 13 to 16. A 4-digit number gets
        // neither.
        if (cardNumberLength > 6) {
            cardRequestBuilder.setFirstSix(
                cardRequestBuilder.number?.substring(0, 6)
            )
        }
        if (cardNumberLength > 4) {
            cardRequestBuilder.setLastFour(
                cardRequestBuilder.number?.substring(cardNumberLength - 4)
            )
        }
        val request = CardRequest().apply { fromBuilder(cardRequestBuilder) }

        (viewModel.application.getCurrentLocation() as ApiLocation?).let {
            request.merchantPubKey = it?.merchantPubKey
        }
        request.saveCard = saveCard;
        //save the card info
        val result =  withContext(Dispatchers.IO) { viewModel.uploadCardFile(request) }
        val resource = when(result){
            is Failure -> Resource(Status.ERROR, null, result.message)
            is Success<*> ->  {
                viewModel.session.setCardInfo(result.value as CardEntity)
                Resource.success(true)
            }
            else -> {
               Resource(Status.ERROR, null, viewModel.getApplication<Application>().getString(R.string.save_card_unknown_error))
            }
        }
        viewModel.billingStateMutable.setValue(Event(resource))
    }
}
