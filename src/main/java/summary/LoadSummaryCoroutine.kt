/*
 * Runs the view model's fetchSummary on the IO dispatcher and suspends until it returns.
 */
package summary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SummaryViewModel.loadSummary() {
    withContext(Dispatchers.IO) {
        fetchSummary()
    }
}
