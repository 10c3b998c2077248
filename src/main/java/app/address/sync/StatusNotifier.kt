/*
 * Serves as a live-data builder block that emits null when the pending pair's first value is
 * false, and otherwise emits the owner's fetched status.
 */
package app.address.sync

import androidx.lifecycle.LiveDataScope

class StatusNotifier(
    private val owner: CheckoutViewModel,
    private val pending: Pair<*, *>
) : suspend (LiveDataScope<Any?>) -> Unit {
    /**
     * A null pending pair becomes (null, null), which still fetches the status.
     */
    constructor(owner: CheckoutViewModel, pending: Pair<*, *>?, continuation: Any?) : this(owner, pending ?: Pair(null, null))

    override suspend fun invoke(scope: LiveDataScope<Any?>) = notify(scope)

    suspend fun notify(scope: LiveDataScope<Any?>) {
        if (pending.first == false) {
            scope.emit(null)
            return
        }
        scope.emit(owner.fetchStatus())
    }
}
