package app.address.sync

import kotlinx.coroutines.CoroutineScope

class AddressPageLoader(
    private val owner: CheckoutViewModel
) {
    /**
     * Checks whether the current loyalty balance is covered by points.
     */
    /** Whether the loyalty balance covers the order (EstimateValidator). */
    suspend operator fun invoke(): Boolean = owner.session.isPointsCovered(owner.repository.getLoyaltyBalance())

    suspend fun load(scope: CoroutineScope): Any? {
        val session = owner.session
        val balance = owner.repository.getLoyaltyBalance()
        return session.isPointsCovered(balance)
    }
}
