/*
 * Checks whether a cart item can be added, and emits the answer to a LiveData builder as one-shot
 * Events. A blank uuid passes at once with null data, and an unavailable item fails before any
 * fetch. Otherwise loading is emitted, the item's details are fetched, and the item is rejected if
 * sold out, if its cached stock is zero or less, or if isReady flags it. A passing item gets the
 * cart item's values copied in. The fetched details are saved to the item store unless a
 * stock-cache check returned early.
 */
package app.home

import android.app.Application
import com.google.gson.Gson
import com.braronia.app.R
import com.braronia.app.core.eventbus.RefreshEvent
import app.cart.ui.StringFormatter
import app.models.CartItem
import app.resource.Resource
import app.resource.Status
import app.event.Event
import logging.Logger2
import androidx.lifecycle.LiveDataScope
import org.greenrobot.eventbus.EventBus

class ItemStockCheckCoroutine(
    private val item: CartItem,
    private val application: Application,
    private val viewModel: LocationViewModel2
) {

    suspend operator fun invoke(liveDataScope: LiveDataScope<Event<Resource<CartItem?>>>) {

        val id = item.uuid
        if (id.isNotEmpty()) {

            if (!item.isAvailable()) {
                liveDataScope.emit(
                    Event(
                        Resource(
                            Status.ERROR, null,
                            String.format(
                                application.getString(R.string.item_not_available_msg_add),
                                StringFormatter.join(item.name, " ")
                            )
                        )
                    )
                )
                return
            } else {
                liveDataScope.emit(Event(Resource.loading(null)))
            }
        } else {
            liveDataScope.emit(Event(Resource.success(null)))
            return
        }

        // The fetch comes after the loading emit, so observers show progress while it waits. Its
        // Resource, with its own status, is what gets emitted at the end.
        val result = viewModel.appRepository.fetchMenuDetails(id)
        val fullItem = result.data
        println("fullItem: ${item.name}, isAvailable: ${fullItem?.isAvailable()}, data ${Gson().toJson(fullItem)}")
        if (fullItem != null && fullItem.isSoldOut() == true) {
            liveDataScope.emit(
                Event(
                    Resource(
                        Status.ERROR, null,
                        String.format(
                            application.getString(R.string.no_stock_left_add),
                            item.name
                        )
                    )
                )
            )
        } else {
            // Stock checks run only when the cache is enabled. getItemStock is called first, and
            // its value is only logged before the cache is read.
            if (viewModel.stockCache.isEnabled()) {
                val stock = viewModel.getItemStock(item.uuid)
                Logger2.log("getItemStockData for ${item.name} $stock")

                val left = viewModel.stockCache.get(item.uuid)
                // A missing cache entry (null) lets the item through. A count of 0 or less rejects
                // it and posts a RefreshEvent on the default EventBus.
                if (left != null && left <= 0L) {
                    liveDataScope.emit(
                        Event(
                            Resource(
                                Status.ERROR, null,
                                String.format(application.getString(R.string.no_stock_left_add),
                                    StringFormatter.join(item.name, " "))
                            )
                        )
                    )
                    EventBus.getDefault().post(RefreshEvent())
                    return
                }

                // This check covers only items without an option id, and the message shows the
                // cached count for that item.
                if (item.optionId.isNullOrEmpty()
                    && viewModel.isReady(viewModel.db.findItem(item.uuid), item.uuid)) {
                    liveDataScope.emit(
                        Event(
                            Resource(
                                Status.ERROR, null,
                                String.format(
                                    application.getString(R.string.no_stock_of_item_left_msg_add),
                                    item.name,
                                    viewModel.stockCache.get(item.uuid),
                                )
                            )
                        )
                    )
                    return
                }
            }

            // Copies values from the cart item into the fetched item, which is the object inside
            // result that is emitted next.
            fullItem?.copyFrom(item)
            liveDataScope.emit(Event(result))
        }

        result.data?.let { viewModel.itemStore.save(it) }
    }
}
