/*
 * Asks the session whether the points cover the held position value.
 */
package app.address.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class PositionLoader(
    private val owner: CheckoutViewModel,
    private val position: Int
) {
    /** Whether the points cover the order (MinPtsLabelUpdater). */
    suspend operator fun invoke(): Boolean = coroutineScope { load(this) } as Boolean

    suspend fun load(scope: CoroutineScope): Any? {
        return owner.session.isPointsCovered(position)
    }
}
