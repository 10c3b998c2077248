/*
 * Loads the latest time on the IO dispatcher, then stores it in the owner's latestTime.
 */
package app.cart

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LatestTimeLoader(private val owner: TimeViewModel) {
    suspend fun load() {
        owner.latestTime.value = withContext(Dispatchers.IO) { loadLatestTime(owner) }
    }
}
