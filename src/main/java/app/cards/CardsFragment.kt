/*
 * Shows the saved cards as rows in a LinearLayout, grouped by location, and rebuilds them each
 * time the view model's combined stream emits. The view model comes from ViewModelFactory kind 1,
 * which wires combined. On a fresh creation the repository's location cards are fetched, and each
 * row's delete button launches deleteCard in the view model's scope. The list reference is dropped
 * in onDestroyView.
 */
package app.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.actions.BaseFragment
import app.actions.BaseViewModel
import androidx.lifecycle.viewModelScope
import app.resource.Resource
import com.braronia.app.R
import com.braronia.app.core.models.LocationCards
import kotlinx.coroutines.launch
import location.ViewModelFactory

/** The saved cards, by location; each card can be deleted (as ScopedLambda kind 6 does, which is still out). */
class CardsFragment : BaseFragment() {
    private lateinit var viewModel: CardsViewModel
    private var list: LinearLayout? = null

    fun getViewModel(): CardsViewModel = viewModel

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View? = list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        list = inflater.inflate(R.layout.fragment_cards, container, false) as LinearLayout
        viewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application, 1))[CardsViewModel::class.java]
        // Every emission clears the rows and adds one row per card of every location, so null data
        // leaves the list empty.
        viewModel.combined.observe(viewLifecycleOwner) { value ->
            val list = list ?: return@observe
            list.removeAllViews()
            @Suppress("UNCHECKED_CAST")
            for (location in (value as Resource<ArrayList<LocationCards>>).data.orEmpty()) for (card in location.cards.orEmpty()) {
                val row = inflater.inflate(R.layout.item_saved_card, list, false)
                // A null location name or last4 shows as empty text on either side of the dots.
                row.findViewById<TextView>(R.id.tv_card_number).text = "${location.locationName ?: ""} •••• ${card.last4 ?: ""}"
                row.findViewById<View>(R.id.btn_delete_card).setOnClickListener { viewModel.viewModelScope.launch { viewModel.deleteCard(card) } }
                list.addView(row)
            }
        }
        // The server's cards are stored again as the page opens; the list follows the stored ones.
        if (savedInstanceState == null) viewModel.viewModelScope.launch { viewModel.repository.getLocationCards() }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a later emission stops at the observer's null check instead of touching
        // a destroyed layout.
        list = null
    }
}
