/*
 * Reads the loyalty balance from the owner's repository; the invoke form runs it in its own scope
 * and casts the result to Int.
 */
package app.address.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class TokenFetcher(
    private val owner: CheckoutViewModel
) {
    /** The loyalty balance (MinPtsLabelUpdater). */
    suspend operator fun invoke(): Int = coroutineScope { fetch(this) } as Int

    suspend fun fetch(scope: CoroutineScope): Any? {
        return owner.repository.getLoyaltyBalance()
    }
}
