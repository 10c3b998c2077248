/*
 * Base view holder for FeaturedItemsAdapter rows. bind makes a tap anywhere on the row call the
 * adapter's clickListener.addItem with that item. buildStockLabel picks the label text, the text
 * style and a flag for the row.
 */
package app.home

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braronia.app.R
import com.braronia.app.core.models.Item
import app.util.StringUtils
import app.util.CurrencyUtils

abstract class ItemViewHolder(open val adapter: FeaturedItemsAdapter, itemView: ViewGroup) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Subclasses that override bind must call super, or the row loses its click handler.
     */
    open fun bind(item: Item, position: Int) {
        itemView.setOnClickListener { adapter.clickListener.addItem(item) }
    }

    fun buildStockLabel(context: Context, item: Item): Triple<Boolean, String, Int> {
        // Checks run in order: unavailable or images turned off gives the take-out label, out of
        // stock gives the sold-out label, and any other item shows its price. The first element is
        // true for both labels and for a zero price. For example, a price of 0 yields true, the
        // formatted zero amount and the price style.
        return if (!item.isAvailable || !adapter.showImages) {
            Triple(
                true,
                context.getString(R.string.take_out_only),
                R.style.TextAppearance_App_StockLabel
            )
        } else if (item.isOutOfStock) {
            Triple(
                true,
                context.getString(R.string.sold_out_label),
                R.style.TextAppearance_App_StockLabel
            )
        } else {
            val price = item.price.let { CurrencyUtils.toCents(it) }
            Triple(
                StringUtils.isZero(price),
                CurrencyUtils.formatCurrency(price),
                R.style.TextAppearance_App_Price
            )
        }
    }
}
