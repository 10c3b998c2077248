package app.store.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.braronia.app.checkout.orderingtime.OrderingTimeFragment

/**
 * The ordering-time sheet's row clicks: [list] 0 picks the day (and loads its times), 1 the time.
 * An empty string clears the choice.
 */
class ItemClickCallback(private val fragment: OrderingTimeFragment, private val list: Int) : ItemSelectionListener {
    override fun onItemSelected(item: String) {
        val viewModel = fragment.viewModel
        val value = item.ifEmpty { null }
        if (list == 0) {
            viewModel.searchQuery.value = value
            // The time is cleared first, so a time from the previous day cannot stay chosen.
            viewModel.searchResults.value = null
            // Building OrderLoaderAction starts the load in its init; this launch only wraps that
            // construction.
            viewModel.viewModelScope.launch { OrderLoaderAction(viewModel) }
        } else {
            viewModel.searchResults.value = value
        }
    }
}
