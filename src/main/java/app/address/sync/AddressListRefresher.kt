/*
 * Runs the address-list load on the IO dispatcher and builds a fresh loader around the held list
 * on each call.
 */
package app.address.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddressListRefresher(
    private val owner: CheckoutViewModel,
    private val addresses: ArrayList<Any?>
) {
    suspend fun refresh(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            AddressListLoader(owner, addresses).load(this)
        }
    }
}
