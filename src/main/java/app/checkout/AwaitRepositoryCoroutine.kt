package app.checkout

/**
 * Suspends until the saved cards are fetched (and stored), then lists the current location's ones.
 */
suspend fun CheckoutViewModel.awaitRepository() {
    cardRepository.getLocationCards()
    cards.postValue(cardRepository.getCards(cardRepository.getCurrentLocation()?.merchantId ?: ""))
}
