package app.util

import androidx.paging.CombinedLoadStates
import app.order.OrdersFragment
import kotlinx.coroutines.flow.FlowCollector

/** Acts on a list's refreshed load states; kind 2: the order history goes back to its first row. */
class LoadStateCollector(private val owner: OrdersFragment, private val kind: Int) : FlowCollector<CombinedLoadStates> {
    override suspend fun emit(value: CombinedLoadStates) {
        owner.binding?.orderList?.scrollToPosition(0)
    }
}
