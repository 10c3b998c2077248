/*
 * Hands the held address list to the owner's card-list update and does nothing else.
 */
package app.address.sync

import kotlinx.coroutines.CoroutineScope

class AddressListLoader(
    private val owner: CheckoutViewModel,
    private val addresses: ArrayList<Any?>
) {
    suspend fun load(scope: CoroutineScope) {
        owner.updateCardList(addresses)
    }
}
