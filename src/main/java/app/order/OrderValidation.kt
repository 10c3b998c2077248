package app.order

import android.content.SharedPreferences
import app.models.CartItem
import app.repository.OrderRepository
import app.resource.Resource
import app.resource.Result
import com.braronia.app.core.models.LineItem
import com.braronia.app.core.models.StockElement

/** The outcome of checking an order's items at a location: the items still offered, or why not. */
class OrderValidationResult(
    val success: Boolean,
    val message: String? = null,
    val validatedData: List<CartItem>? = null,
) {
    /**
     * The same as success, for callers that want a method.
     */
    fun isSuccess() = success
}

/** The uuid of the location the user picked. */
fun SharedPreferences.getLocationId(): String? = getString("current_location_id", null)

/** Looks each line's item up on the current menu; an item not found or not offered fails the check. */
class MenuValidationUseCase(private val repository: OrderRepository) {
    // Stops at the first lookup that fails and returns its message. An empty line list succeeds
    // with no items.
    suspend fun execute(cartItems: List<LineItem>, currentLocationId: String?): OrderValidationResult {
        val items = ArrayList<CartItem>()
        for (line in cartItems) {
            // One fetch per line, in order; a line without an item passes a null id.
            val response = repository.fetchMenuDetails(line.item?.menuItemId())
            val item = response.data
            if (response.status != Resource.Status.SUCCESS || item == null) {
                return OrderValidationResult(false, response.message)
            }
            // An unavailable item is dropped without failing the check, and a null flag counts as
            // available.
            if (item.isUnavailable() != true) items.add(item)
        }
        return OrderValidationResult(true, validatedData = items)
    }
}

/** The stock of the location, or why it could not be had. */
sealed class OutOfStockResult {
    class Success(val data: List<StockElement>) : OutOfStockResult()
    class Error(val message: String?) : OutOfStockResult()
}

/** Fetches the current location's stock and keeps the items with none left. */
class FetchOutOfStockUseCase(private val repository: OrderRepository) {
    /**
     * A missing stock count counts as 0, so that item is kept as out of stock. A null body gives
     * an empty list.
     */
    suspend fun execute(locationId: String?): OutOfStockResult =
        when (val result = repository.fetchStockData()) {
            is Result.Success -> OutOfStockResult.Success(result.data?.stock.orEmpty().filter { (it.stock ?: 0L) <= 0L })
            is Result.Failure -> OutOfStockResult.Error(result.message)
            else -> OutOfStockResult.Error(null)
        }
}

/** Fails when any of the items is among the out-of-stock ones, naming them. */
class ValidateStockAvailability {
    fun execute(menuItems: List<CartItem>, outOfStock: List<StockElement>): OrderValidationResult {
        // Items are matched to stock by uuid. An item without a name joins as empty text, e.g.
        // "Tea, , Soup".
        val gone = menuItems.filter { item -> outOfStock.any { it.uuid == item.uuid } }
        return if (gone.isEmpty()) OrderValidationResult(true, validatedData = menuItems)
        else OrderValidationResult(false, gone.joinToString(", ") { it.name ?: "" })
    }
}
