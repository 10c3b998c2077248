/*
 * Runs updateItemList with the constructor's list and LiveData on the IO dispatcher, suspending
 * the caller until it returns.
 */
package app.checkout4

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ItemListLoader(private val items: ArrayList<Any>, private val liveData: MutableLiveData<Any?>) {

    suspend fun load() {
        withContext(Dispatchers.IO) {
            updateItemList(items, liveData)
        }
    }
}
