/*
 * Computes the total on the IO dispatcher, then sets totalLiveData back on the caller's context.
 */
package summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SummaryViewModel.loadTotal() {
    val total = withContext(Dispatchers.IO) { calculateTotal() }
    totalLiveData.value = total
}
