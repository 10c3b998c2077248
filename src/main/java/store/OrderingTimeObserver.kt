package store

import app.store.ui.ItemList
import app.store.ui.MessageList
import app.store.ui.StoreState
import com.braronia.app.checkout.orderingtime.OrderingTimeFragment

/**
 * The ordering-time sheet's observers; [kind] picks the value: 0 the chosen day's times, 1 whether
 * orders are taken now, 2 the chosen day, 3 the ordering days, 4 and 5 the chosen day and time as
 * the lists mark them, 6 the store's status, 7 the store's state message.
 */
class OrderingTimeObserver(private val fragment: OrderingTimeFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Without a binding the value is dropped, even for the kinds that only update adapters.
        val binding = fragment.binding ?: return
        when (kind) {
            0 -> {
                // Copied into a new list, so later changes to the source reach the adapter only
                // with the next value.
                fragment.timesAdapter.items = ArrayList((value as MessageList).times)
                fragment.timesAdapter.notifyDataSetChanged()
            }
            // A null value clears the text.
            1 -> binding.subtitleText.text = value as String?
            2 -> binding.hintText.text = value as String?
            3 -> {
                fragment.daysAdapter.items = ArrayList((value as ItemList).days)
                fragment.daysAdapter.notifyDataSetChanged()
            }
            4 -> {
                fragment.daysAdapter.selectedItem = value as String?
                fragment.daysAdapter.notifyDataSetChanged()
            }
            5 -> {
                fragment.timesAdapter.selectedItem = value as String?
                fragment.timesAdapter.notifyDataSetChanged()
            }
            6 -> binding.titleText.text = value as String?
            else -> binding.bodyText.text = (value as StoreState).message
        }
    }
}
