package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding.SheetHeaderBinding
import com.braronia.app.R

/** Binding of the checkout's card list (layout fragment_checkout_cards): its header, the cards, the view shown when there are none, and the add button. */
class CheckoutCardsBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val stateHolder: SheetHeaderBinding,
    @JvmField val recycler: RecyclerView,
    @JvmField val emptyView: LinearLayout,
    @JvmField val addButton: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView

    /** The names CheckoutCardsObserver gives the root, the list and the empty view. */
    fun c(): LinearLayoutCompat = rootView
    val h: RecyclerView get() = recycler
    val g: LinearLayout get() = emptyView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): CheckoutCardsBinding =
            bind(inflater.inflate(R.layout.fragment_checkout_cards, parent, attach))

        @JvmStatic
        fun bind(view: View): CheckoutCardsBinding = CheckoutCardsBinding(view as LinearLayoutCompat,
            SheetHeaderBinding.bind(view.findViewById(R.id.state_holder)), view.findViewById(R.id.recycler),
            view.findViewById(R.id.empty_view), view.findViewById(R.id.add_button))
    }
}
