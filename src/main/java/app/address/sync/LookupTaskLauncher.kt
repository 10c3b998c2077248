/*
 * Runs the same lookup mapping on the IO dispatcher and leaves the mapper to post its result to
 * the owner.
 */
package app.address.sync

import app.resource.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LookupTaskLauncher(
    private val lookup: ApiResult,
    private val owner: CheckoutViewModel
) {
    suspend fun launch(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            LookupResultMapper(lookup, owner).map()
        }
    }
}
