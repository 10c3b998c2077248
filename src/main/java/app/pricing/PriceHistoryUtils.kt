package app.pricing

import android.content.Context
import app.models.TipOptions
import app.repository.ItemHelper
import com.braronia.app.core.models.Item

object PriceHistoryUtils {
    /** Whether tip options are offered at all. */
    @JvmStatic fun isPresent(options: TipOptions?): Boolean = !options?.options.isNullOrEmpty()
    /**
     * The same answer as isPresent.
     */
    @JvmStatic fun hasOptions(options: TipOptions?): Boolean = isPresent(options)
    /**
     * Returns the options list itself, not a copy, so changes reach the TipOptions; without
     * options, a new empty list.
     */
    @JvmStatic fun suggestions(options: TipOptions?): MutableList<Double> = options?.options ?: ArrayList()

    /** Brings items shown again up to date with the current availability and stock. */
    @JvmStatic fun updateItems(items: List<Item>, context: Context) = ItemHelper.applyAvailability(items, context)
}
