package app.order

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.actions.BaseViewModel
import app.cart.CartStore
import app.event.Event
import app.models.CartItem
import app.models.ModifierGroupModel
import app.repository.OrderRepository
import app.resource.Resource
import com.braronia.app.core.models.FullOrder
import com.braronia.app.core.models.LineItem
import com.braronia.app.core.models.LineModifier

/**
 * The orders' model: [events] asks for the app review prompt after an order (checkReviewPrompt);
 * [viewModel] carries the reorder check (validate): the order's items found on the menu, with their
 * modifier groups, ready for the cart.
 */
class ClearCartWorker(application: Application, val repository: OrderRepository) : BaseViewModel(application) {
    val events = MutableLiveData<Event<Boolean>>()
    val viewModel = MutableLiveData<Resource<HashMap<CartItem, ArrayList<ModifierGroupModel>>>>()
    val cartStore: CartStore get() = CartStore.getInstance(context)
    val menuValidationUseCase = MenuValidationUseCase(repository)
    val fetchOutOfStockUseCase = FetchOutOfStockUseCase(repository)
    val validateStockAvailability = ValidateStockAvailability()

    companion object {
        /** The lines of [order]; none without an order. */
        fun getLineItems(order: FullOrder?): List<LineItem> = order?.orderLines ?: emptyList()

        /** The line's modifiers as a list of their own, so filling in their groups leaves the order untouched. */
        fun prepareModifiers(worker: ClearCartWorker, elements: ArrayList<LineModifier>?): ArrayList<LineModifier> =
            ArrayList(elements ?: emptyList())
    }
}
