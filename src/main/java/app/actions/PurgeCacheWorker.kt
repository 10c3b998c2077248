package app.actions

import kotlinx.coroutines.CoroutineScope

/** The router a cache purge works for: the main screen's model. */
typealias Owner = app.checkout4.MainViewModel

/** Drops the stock kept for the current location, so it is loaded again. */
class PurgeCacheWorker(private val owner: Owner) {
    /**
     * Passing null stock is what drops it, so the next read has to load it.
     */
    fun invoke(scope: CoroutineScope) = owner.stockCache.updateStock(null)
}
