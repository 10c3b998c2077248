/*
 * Loads the server time on the IO dispatcher, then stores it in the owner's serverTime.
 */
package app.cart

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServerTimeLoader(private val owner: TimeViewModel) {
    suspend fun load() {
        owner.serverTime.value = withContext(Dispatchers.IO) { loadServerTime(owner) }
    }
}
