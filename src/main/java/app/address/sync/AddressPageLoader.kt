/*
 * Reads the loyalty balance from the owner's repository and returns whether the session's points
 * cover it.
 */
package app.address.sync

import kotlinx.coroutines.CoroutineScope

class AddressPageLoader(
    private val owner: CheckoutViewModel
) {
    suspend fun load(scope: CoroutineScope): Any? {
        val session = owner.session
        val balance = owner.repository.getLoyaltyBalance()
        return session.isPointsCovered(balance)
    }
}
