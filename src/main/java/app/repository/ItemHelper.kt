package app.repository

import android.content.Context
import app.data.stock.StockCache
import com.braronia.app.core.models.Item

object ItemHelper {
    /** Marks each item available or not by its custom hours, and out of stock when none is left. */
    @JvmStatic
    fun applyAvailability(items: List<Item>?, context: Context) {
        // A null list does nothing.
        if (items == null) return
        val checker = StockCache.getInstance(context)
        for (item in items) {
            // Availability follows the item's custom hours at this moment.
            item.isAvailable = checker.isAvailableNow(item.customHours)
            val stock = checker.getStock(item.uuid)
            // Unknown stock (null) is not out of stock, while 0 or less is.
            item.isOutOfStock = stock != null && stock <= 0L
        }
    }
}
