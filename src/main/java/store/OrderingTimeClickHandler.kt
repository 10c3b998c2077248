package store

import android.view.View
import com.braronia.app.checkout.orderingtime.OrderingTimeFragment

/**
 * The ordering-time sheet's close icon ([action] 0) and button (1): the button sets the chosen day
 * and time as the order's ordering time, then both close the sheet.
 */
class OrderingTimeClickHandler(private val fragment: OrderingTimeFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (action == 1) {
            val viewModel = fragment.viewModel
            val day = viewModel.searchQuery.value
            val time = viewModel.searchResults.value
            // Without both a day and a time, nothing is saved and the sheet stays open.
            if (day == null || time == null) return
            viewModel.repository.setOpeningText(day, time)
        }
        // Action 0, and any value other than 1, only closes the sheet.
        fragment.dismiss()
    }
}
