/*
 * Refreshes cached stock levels and checks each cart item against them. It returns a Failure
 * naming the first item whose combined cart quantity exceeds its stock, or Success(null).
 */
package app.checkout4

import app.cart.ui.StringFormatter
import app.models.CartItem
import app.resource.Result

class StockValidator(private val viewModel: MainViewModel) {

    suspend fun validate(): Result<*> {
        val stockCache = viewModel.stockCache
        // When the stock cache is not loaded, the check is skipped and the cart passes.
        if (!stockCache.isLoaded()) {
            return Result.Success(null)
        }

        val result = viewModel.accountRepository.fetchStockData()
        stockCache.updateStock(result.getOrNull())

        var outOfStockItem: CartItem? = null
        for (item in viewModel.cartStore.items) {
            // The same item may appear on several cart lines, so their quantities are summed
            val quantity = viewModel.cartStore.items.filter { it.uuid == item.uuid }.sumOf { it.quantity }
            val stockableQuantity = stockCache.getStock(item.uuid)
            // Items with no cached stock are never flagged. For example, lines of 2 and 3 for one
            // uuid sum to 5, and a stock of 4 stops the loop here.
            if (stockableQuantity != null && stockableQuantity < quantity) {
                outOfStockItem = item
                break
            }
        }

        if (outOfStockItem == null) {
            return Result.Success(null)
        }

        val stockableQuantity = stockCache.getStock(outOfStockItem.uuid)
        // A stock of 0 or less gives the out-of-stock message. A stock of 4 against a request of 5
        // gives the exceeds message ending in (4).
        return if (stockableQuantity!! <= 0) {
            Result.Failure(StringFormatter.join(outOfStockItem.name, " is out of stock"))
        } else {
            Result.Failure("The requested quantity of ${outOfStockItem.name} exceeds the currently available stock ($stockableQuantity)")
        }
    }
}
