package app.callbacks

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.order.OrdersFragment

/** Follows a paged list's load states; kind 2: the order history (refresh spinner, first-page error). */
class LoadStateCallback(private val owner: OrdersFragment, private val kind: Int) : (CombinedLoadStates) -> Unit {
    override fun invoke(states: CombinedLoadStates) {
        val binding = owner.binding ?: return
        binding.refreshLayout.isRefreshing = states.refresh is LoadState.Loading
        (states.refresh as? LoadState.Error)?.let { owner.showError(it.error.message) }
    }
}
