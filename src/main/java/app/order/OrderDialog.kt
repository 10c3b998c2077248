/*
 * Lists the lines of the [order] set on this dialog.
 */
package app.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.OrderDetailsAdapter
import com.braronia.app.core.models.FullOrder

/** The lines of an order in a dialog. */
class OrderDialog : DialogFragment() {
    /**
     * This must be set before the view is created, because the list is built only once in
     * onCreateView.
     */
    var order: FullOrder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            // A null order or null lines gives an empty list, and the lines are copied into a new
            // list for the adapter.
            adapter = OrderDetailsAdapter(ArrayList<Any>(order?.orderLines.orEmpty()), 1)
        }

    fun show(manager: FragmentManager) = show(manager, "order")
}
