package app.order

import kotlinx.coroutines.flow.collectLatest

/**
 * Submits the latest [ProfileViewModel.pages] value to the fragment's order adapter.
 */
class OrderPageLoader(private val fragment: OrdersFragment) {
  suspend fun load() {
    // collectLatest cancels a pending submission when a newer snapshot arrives.
    fragment.ordersViewModel.pages.collectLatest(OrderListCollector(fragment)::emit)
  }
}
