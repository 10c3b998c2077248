package app.home

import app.cart.ui.CartViewModel
import app.util.CurrencyUtils
import com.braronia.app.core.models.ApiUser

/** The dashboard's item rows (ScreenObserver 6, 7, 9) are the customer's discounted items. */
typealias ProductView = app.models.DiscountedItem
/**
 * The same type as ProductView.
 */
typealias OrderDetailsItem = app.models.DiscountedItem

/** Whether a message has text to show. */
val String?.hasContent: Boolean get() = !isNullOrEmpty()

/** The name the dashboard greets the customer by. */
fun ApiUser.simpleName(): String = firstName ?: displayName()

/** The cart block's title: what the cart comes to. */
fun CartViewModel.cartSummary(): String = CurrencyUtils.formatCurrency(cartStore.getCartTotal())

/**
 * The rows ScreenObserver 6 (rewards, with the points worth they are shown against) and 9 (the
 * cart's items and the related ones) hand the dashboard; no file registers those kinds.
 */
class DashboardRows {
    // Replaced whole by each submit and never merged.
    var rows: List<ProductView> = emptyList()
    var status: String? = null

    fun submitList(list: List<ProductView>?, status: String?) {
        // A null list clears the rows.
        rows = list.orEmpty()
        this.status = status
    }

    fun submit(lists: Pair<List<ProductView>, List<ProductView>>) {
        // The first list's rows come first. The status stays as last set by submitList.
        rows = lists.first + lists.second
    }
}

/** ScreenObserver 0's job in the dashboard model's scope; no file shows what it does beyond its name. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
internal fun ReviewDialogBinding(model: DetailViewModel) = Unit
