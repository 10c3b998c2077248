package app.address.sync

import kotlinx.coroutines.CoroutineScope

class TokenFetcher(
    private val owner: CheckoutViewModel
) {
    /**
     * Returns the loyalty balance; the scope is unused.
     */
    suspend fun fetch(scope: CoroutineScope): Any? {
        return owner.repository.getLoyaltyBalance()
    }
}
