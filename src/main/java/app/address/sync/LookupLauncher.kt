/*
 * Maps the held lookup result on the IO dispatcher and returns nothing, because the mapper posts
 * the outcome itself.
 */
package app.address.sync

import app.resource.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LookupLauncher(
    private val lookup: ApiResult,
    private val owner: CheckoutViewModel
) {
    suspend fun launch(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            LookupResultMapper(lookup, owner).map()
        }
    }
}
