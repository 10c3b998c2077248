/*
 * Loads the location on the IO dispatcher and sets it, even when null, into locationLiveData.
 */
package summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SummaryViewModel.publishLocation() {
    val loc = withContext(Dispatchers.IO) { loadLocation() }
    locationLiveData.value = loc
}
