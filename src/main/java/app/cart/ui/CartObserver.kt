/*
 * Applies one cart-screen update per LiveData value, picked by the kind fixed at construction.
 * Item lists refresh the adapter and switch between the empty and filled layouts, and error
 * Resources show their message. Validation pairs either start the main screen's checkout load or
 * warn. Any other kind shows the value as a message.
 */
package app.cart.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.checkout4.loadDeliverySettings
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import app.models.CartItem
import app.resource.Resource
import app.resource.Status
import app.util.CurrencyUtils
import com.braronia.app.R

/**
 * The cart screen's observers by kind: 0 the items, 1 the state, 2 the check before checkout
 * (items and whether the cart may go on), 3 the model's messages.
 */
class CartObserver(private val fragment: CartFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The binding is null once the view is destroyed, so a late emission returns without
        // touching any view.
        val binding = fragment.binding ?: return
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val items = value as ArrayList<CartItem>? ?: arrayListOf()
                fragment.itemAdapter.items = items
                fragment.itemAdapter.notifyDataSetChanged()
                // An empty list hides the list and the delete link and shows the empty text and
                // the browse button; a non-empty one shows the store's formatted total and the
                // checkout label.
                val shown = if (items.isEmpty()) View.GONE else View.VISIBLE
                (binding.locationCurrentQuery as RecyclerView).visibility = shown
                (binding.deleteMenusQuery as TextView).visibility = shown
                (binding.menuCurrentQuery as TextView).text =
                    if (items.isEmpty()) fragment.getString(R.string.cart_empty) else null
                (binding.menuCurrentByLocationQuery as TextView).text = if (items.isEmpty()) null else
                    fragment.getString(R.string.cart_total, CurrencyUtils.formatCurrency(fragment.viewModel.cartStore.getCartTotal()))
                (binding.insertLocationAdapter as Button).setText(if (items.isEmpty()) R.string.cart_browse_menu else R.string.cart_checkout)
            }
            1 -> {
                val resource = value as Resource<*>?
                if (resource?.status == Status.ERROR) fragment.showMessage(resource.message)
            }
            2 -> {
                val result = value as Pair<*, *>
                // Only a literal true goes on; false or null shows the warning instead.
                if (result.second == true) {
                    // The main screen checks the store, the stock and the amounts, then opens the checkout.
                    val router = fragment.router
                    // Launched in the router model's scope, so the load is tied to that model's
                    // lifetime rather than to this fragment's view.
                    router.viewModelScope.launch { router.loadDeliverySettings() }
                } else {
                    fragment.showMessage(fragment.getString(R.string.some_items_aren_t_available_at_your_selected_location_please_review_your_cart_before_checkout))
                }
            }
            else -> fragment.showMessage(value as String?)
        }
    }
}
