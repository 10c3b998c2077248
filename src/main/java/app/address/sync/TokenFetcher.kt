package app.address.sync

import kotlinx.coroutines.CoroutineScope

class TokenFetcher(
    private val owner: CheckoutViewModel
) {
    /** The loyalty balance (MinPtsLabelUpdater). */
    suspend operator fun invoke(): Int = owner.repository.getLoyaltyBalance()

    /**
     * Returns the loyalty balance; the scope is unused.
     */
    suspend fun fetch(scope: CoroutineScope): Any? {
        return owner.repository.getLoyaltyBalance()
    }
}
