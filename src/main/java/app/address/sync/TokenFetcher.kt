package app.address.sync

import kotlinx.coroutines.CoroutineScope

class TokenFetcher(
    private val owner: CheckoutViewModel
) {
    /**
     * Returns the loyalty balance; the scope is unused.
     */
    /** The loyalty balance (MinPtsLabelUpdater). */
    suspend operator fun invoke(): Int = owner.repository.getLoyaltyBalance()

    suspend fun fetch(scope: CoroutineScope): Any? {
        return owner.repository.getLoyaltyBalance()
    }
}
