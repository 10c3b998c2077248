package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.Status
import com.braronia.app.core.models.Item
import com.braronia.app.main.MainActivity
import kotlinx.coroutines.launch

/**
 * The menu search's page (MainActivity slot 9): the text MainActivityCallback kind 8 handed to the
 * router is searched (SearchCoroutine, menus/{m}/search) and the items found are listed in the
 * home's search rows; a tap opens the item as the category page does (page 8 when it has
 * modifiers, else into the cart).
 */
class SearchFragment : Fragment(), HomeActions {
    /**
     * Scoped to this fragment, so the search state is dropped when the fragment goes away.
     */
    val viewModel: ItemsViewModel by viewModels()
    /**
     * The adapter gets this fragment as its HomeActions, so row taps reach addItem.
     */
    val adapter = ItemAdapter(4, this, true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also { it.layoutManager = LinearLayoutManager(inflater.context); it.adapter = adapter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val main = requireActivity() as MainActivity
        // Every new label starts its own search in the view model's scope, which outlives the
        // view.
        main.getAddressRouter().label.observe(viewLifecycleOwner) { query -> viewModel.viewModelScope.launch { searchQuery(viewModel, query) } }
        // Only a successful load reaches the list; a success with null data would throw here.
        viewModel.liveItems.observe(viewLifecycleOwner) { if (it?.status == Status.SUCCESS) adapter.updateItems(it.data!!) }
        // The group result reaches openOrAdd only when the event still has content and that
        // content has data.
        viewModel.groupEvent.observe(viewLifecycleOwner) { event -> event.getContent()?.data?.let(main::openOrAdd) }
    }

    override fun addItem(item: Item) {
        // Stores the tapped item, in full form, as the view model's selection.
        viewModel.selectedItem.value = item.toFullItem()
    }
}
