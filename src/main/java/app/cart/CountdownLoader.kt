/*
 * Loads the countdown on the IO dispatcher, then stores it in the owner's countdown value.
 */
package app.cart

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CountdownLoader(private val owner: TimeViewModel) {
    suspend fun load() {
        owner.countdown.value = withContext(Dispatchers.IO) { loadCountdown(owner) }
    }

}
