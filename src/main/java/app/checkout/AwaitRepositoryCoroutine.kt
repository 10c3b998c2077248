package app.checkout

/**
 * Suspends until the repository call finishes; the result is discarded here.
 */
suspend fun CheckoutViewModel.awaitRepository() {
    cardRepository.getLocationCards()
}
