/*
 * Looks up the uniquely named cart item on the IO dispatcher and posts it to itemEvents if it is
 * found.
 */
package app.checkout4

import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.emitFoundItem(itemName: String?) {
    val found = withContext(Dispatchers.IO) { findItemByName(itemName) }
    if (found != null) {
        itemEvents.postValue(
            Event(
                found
            )
        )
    }
}
