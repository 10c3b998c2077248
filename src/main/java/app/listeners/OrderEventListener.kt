package app.listeners

import app.models.CartItem
import app.resource.Result
import app.resource.Success
import com.braronia.app.core.models.FullOrder

/** Told of an order's events: the order chosen with its items, its load result, a success, a refresh. */
interface OrderEventListener {
    /**
     * Every argument may arrive null, so implementations must handle a missing selection, result
     * or success.
     */
    fun onSelectionChanged(pair: Pair<FullOrder, List<CartItem>>?)

    fun onResultChanged(result: Result<FullOrder>?)

    fun onSuccess(success: Success<*>?)

    fun onRefresh()
}
