package app.pricing

import app.models.TipOptions

object PriceHistoryUtils {
    /** Whether tip options are offered at all. */
    @JvmStatic fun isPresent(options: TipOptions?): Boolean = !options?.options.isNullOrEmpty()
    @JvmStatic fun hasOptions(options: TipOptions?): Boolean = isPresent(options)
    @JvmStatic fun suggestions(options: TipOptions?): MutableList<Double> = options?.options ?: ArrayList()
}
