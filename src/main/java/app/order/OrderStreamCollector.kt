/*
 * Collects the order adapter's load states and drops consecutive ones whose PageSizeFilter key
 * repeats, passing the rest through CountedFlow into a LoadStateCollector.
 */
package app.order

import app.util.CountedFlow
import app.util.LoadStateCollector
import app.util.PageSizeFilter
import kotlinx.coroutines.flow.distinctUntilChangedBy

class OrderStreamCollector(private val fragment: OrdersFragment) {
  suspend fun collect() {
    val distinctStates = fragment.orderAdapter.loadStateFlow.distinctUntilChangedBy(PageSizeFilter(20))
    CountedFlow(distinctStates, 6).collect(LoadStateCollector(fragment, 2))
  }
}
