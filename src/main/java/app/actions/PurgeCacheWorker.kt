package app.actions

import kotlinx.coroutines.CoroutineScope

/** Drops the stock kept for the current location, so it is loaded again. */
class PurgeCacheWorker(private val owner: Owner) {
    fun invoke(scope: CoroutineScope) = owner.stockCache.updateStock(null)
}
