/*
 * Forwards each PagingData of orders emitted by a flow to the fragment's order adapter through
 * submitData.
 */
package app.order

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector

class OrderListCollector(private val fragment: OrdersFragment) :
  FlowCollector<PagingData<com.braronia.app.core.models.OrderV2>> {
  override suspend fun emit(value: PagingData<com.braronia.app.core.models.OrderV2>) {
    fragment.orderAdapter.submitData(value)
  }
}
