package app.checkout

import app.resource.Failure
import app.resource.Resource

/**
 * Suspends until the saved cards are fetched (and stored), then lists the current location's ones;
 * a failed fetch is posted with its message.
 */
suspend fun CheckoutViewModel.awaitRepository() {
    cards.postValue(Resource.loading())
    val fetched = cardRepository.getLocationCards()
    cards.postValue(if (fetched is Failure) Resource.error(fetched.message)
        else Resource.success(cardRepository.getCards(cardRepository.getCurrentLocation()?.merchantId ?: "")))
}
