package app.data.stock

import android.content.Context
import com.braronia.app.core.models.StockData
import java.util.Calendar

/**
 * The stock and custom hours of the current location, kept in memory for the whole app. Listeners
 * hear of each update.
 */
class StockCache private constructor() {

    interface Listener {
        fun onStockUpdate(stock: StockData?)
        fun onCustomHoursUpdate(customHours: HashMap<String, Any?>?)
    }

    @Volatile var stock: StockData? = null
    /** Custom opening hours by name, as the location's custom-hours endpoint gives them. */
    @Volatile var customHours: HashMap<String, Any?>? = null
    val listeners = ArrayList<Listener>()
    /** Whether stock is tracked at all; while false nothing is fetched and every item counts as in stock. */
    @Volatile var loaded = true

    fun isLoaded() = loaded

    /** Stock figures are known. */
    fun isEnabled() = stock != null

    fun updateStock(data: StockData?) {
        stock = data
        // Works on a copy, so a listener may add or remove listeners during the callback without a
        // ConcurrentModificationException.
        listeners.toList().forEach { it.onStockUpdate(data) }
    }

    /** Units left of an item, or null when the item's stock is not tracked. */
    fun getStock(uuid: String?): Long? = stock?.stock?.firstOrNull { it.uuid == uuid }?.stock

    fun get(uuid: String?): Long? = getStock(uuid)

    /**
     * Whether an item with these custom hours can be ordered now. The hours are "HH:mm-HH:mm"
     * ranges (several separated by commas), given directly or by the name of one of the location's
     * custom hours. No hours, or hours that cannot be read, mean always open.
     */
    fun isAvailableNow(hours: String?): Boolean {
        if (hours.isNullOrBlank()) return true
        // A name of one of the location's custom hours is replaced by its ranges. Any other value
        // is read as ranges itself.
        val spec = customHours?.get(hours)?.toString() ?: hours
        // The time as minutes since midnight, for example 14:30 gives 870.
        val now = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
        val ranges = spec.split(',').mapNotNull { range ->
            val ends = range.trim().split('-').map { minutes(it) }
            // A range without exactly two readable ends is skipped.
            if (ends.size == 2 && ends[0] != null && ends[1] != null) ends[0]!! to ends[1]!! else null
        }
        // If no range could be read, the item counts as open.
        if (ranges.isEmpty()) return true
        // The close time is exclusive. When open is later than close, the range wraps past
        // midnight: "22:00-02:00" is open at 23:00 (1380 >= 1320) and at 01:00 (60 < 120). When
        // open equals close, the range is never open.
        return ranges.any { (open, close) -> if (open <= close) now in open until close else now >= open || now < close }
    }

    private fun minutes(time: String): Int? {
        val parts = time.trim().split(':')
        // The hour is required and the minutes default to 0, so "9" gives 540.
        val h = parts.getOrNull(0)?.toIntOrNull() ?: return null
        val m = parts.getOrNull(1)?.toIntOrNull() ?: 0
        return h * 60 + m
    }

    companion object {
        @Volatile private var instance: StockCache? = null

        @JvmStatic
        fun getInstance(context: Context?): StockCache =
            instance ?: synchronized(this) { instance ?: StockCache().also { instance = it } }
    }
}
