package app.order

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.actions.BaseViewModel
import app.cart.CartStore
import app.event.Event
import app.models.CartItem
import app.models.ModifierGroupModel
import app.repository.OrderRepository
import app.resource.Resource
import app.resource.Result
import com.braronia.app.R
import com.braronia.app.core.models.FullOrder
import com.braronia.app.core.models.LineItem
import com.braronia.app.core.models.LineModifier

/**
 * The orders' model: [events] asks for the app review prompt after an order (checkReviewPrompt);
 * [viewModel] carries the reorder check (validate): the order's items found on the menu, with their
 * modifier groups, ready for the cart.
 */
class ClearCartWorker(application: Application, val repository: OrderRepository) : BaseViewModel(application) {
    /**
     * Each Event is meant to be consumed once, so a value re-delivered after a configuration
     * change is not acted on again.
     */
    val events = MutableLiveData<Event<Boolean>>()
    val viewModel = MutableLiveData<Resource<HashMap<CartItem, ArrayList<ModifierGroupModel>>>>()
    /**
     * Fetched through getInstance on every read rather than held in a field.
     */
    val cartStore: CartStore get() = CartStore.getInstance(context)
    /**
     * All three reorder checks are built with the model; only the stock check does without the
     * repository.
     */
    val menuValidationUseCase = MenuValidationUseCase(repository)
    val fetchOutOfStockUseCase = FetchOutOfStockUseCase(repository)
    val validateStockAvailability = ValidateStockAvailability()

    /** The order the detail screen shows, by its uuid (orderLookup), and its load state. */
    val orderUuid = MutableLiveData<String?>()
    val order = MutableLiveData<Resource<FullOrder>>()
    /** The courier delivery's tracking comes with the loaded order. */
    val trackingOrder: LiveData<Resource<FullOrder>> get() = order
    /** The order's id at Clover, whose receipt page it has. */
    val cloverId: String? get() = order.value?.data?.cloverId
    /**
     * The same store as cartStore, under a second name.
     */
    val cart: CartStore get() = cartStore

    /**
     * Observers see loading first. A Success carrying null data still counts as success. Any
     * result kind other than Success or Failure becomes the generic load error.
     */
    suspend fun orderLookup(uuid: String) {
        order.value = Resource.loading()
        order.value = when (val result = repository.getOrderById(uuid)) {
            is Result.Success -> Resource.success(result.data as FullOrder?)
            is Result.Failure -> Resource.error(result.message)
            else -> Resource.error(context.getString(R.string.error_loading_order))
        }
    }

    /** An order with lines can be ordered again. */
    fun canReorder(order: FullOrder): Boolean = !order.orderLines.isNullOrEmpty()

    /** Reorder from a page: the order's items checked against the menu ([viewModel] gets the result). */
    fun validateOrderItems(order: FullOrder) {
        // Runs in viewModelScope, so the check stops if the model is cleared first. true is passed
        // as validate's second argument.
        viewModelScope.launch { validate(order, true) }
    }

    companion object {
        /** The lines of [order]; none without an order. */
        fun getLineItems(order: FullOrder?): List<LineItem> = order?.orderLines ?: emptyList()

        /** The line's modifiers as a list of their own, so filling in their groups leaves the order untouched. */
        fun prepareModifiers(worker: ClearCartWorker, elements: ArrayList<LineModifier>?): ArrayList<LineModifier> =
            ArrayList(elements ?: emptyList())
    }
}
