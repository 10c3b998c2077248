/*
 * Shows a bottom sheet whose RecyclerView is fed by the discount items live data and whose button
 * label depends on isEditing. onCreateView inflates the binding and attaches the adapter and
 * divider. onViewCreated registers observers on three view models against the view lifecycle.
 * onDestroyView drops the binding, so binding is usable only between those calls. The four view
 * models are created through ViewModelInitializer kinds 0 to 3 on first access.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import app.ui.ConfirmClickListener
import app.cart.ui.CartViewModel
import app.cart.ui.LiveDataCallback
import app.databinding.FragmentItemsBinding
import app.order.DiscountViewModel
import app.util.ObserverWrapper
import com.braronia.app.R

class ItemsFragment : BaseBottomSheetFragment(), LocalStoreRepository {
    var binding: FragmentItemsBinding? = null
    /**
     * Read only once, in onViewCreated, so it must be set before the view is created. Later
     * changes do not relabel the button.
     */
    var isEditing = false
    /**
     * Created once per fragment instance and reattached to each new view in onCreateView, so it
     * outlives individual views.
     */
    val adapter = ItemsAdapter(this)
    var pending: PendingChanges? = null
    override fun getRootView(): View {
        // Throws if called before onCreateView assigns binding or after onDestroyView clears it.
        val b = binding!!
        return b.root
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val b = FragmentItemsBinding.inflate(
            inflater, container,
            false
        )
        // binding is assigned before super.onCreateView runs, so getRootView's !! holds if the
        // base class calls it during that call.
        binding = b
        b.recyclerDscItems.adapter = adapter
        var deco = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val divider = androidx.core.content.ContextCompat.getDrawable(
            requireContext(),
            R.drawable.divider,
        )
        // If the drawable cannot be loaded, no decoration is added and the list shows no dividers.
        if (divider != null) {
            deco.setDrawable(divider)
            b.recyclerDscItems.addItemDecoration(deco)
        }
        return super.onCreateView(
            inflater, container,
            savedInstanceState,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached from the old RecyclerView before the binding is dropped, because
        // the adapter lives as long as the fragment itself.
        binding?.recyclerDscItems?.adapter = null
        binding = null
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?,
    ) {


        // isEditing true gives button_update, and false gives button_add_item.
        binding!!.button.text = getString(
            if (isEditing) R.string.button_update
            else R.string.button_add_item
        )

        modifiersViewModel.itemsState.observe(
            viewLifecycleOwner,
            ObserverWrapper(5, LiveDataCallback(9))
        )
        itemsViewModel.screenState.observe(
            viewLifecycleOwner,
            ObserverWrapper(5, LiveDataCallback(10))
        )
        itemsViewModel.events.observe(
            viewLifecycleOwner,
            ObserverWrapper(5, LiveDataCallback(11))
        )
        // FragmentStateHandler kind 0 redraws the adapter on each cartState change. Kind 1 uses
        // discountItems resources to drive progress and list visibility.
        stateViewModel.cartState.observe(
            viewLifecycleOwner,
            ObserverWrapper(5, FragmentStateHandler(this, 0))
        )
        itemsViewModel.discountItems.observe(
            viewLifecycleOwner,
            ObserverWrapper(5, FragmentStateHandler(this, 1))
        )
        stateViewModel.cartEvents.observe(
            viewLifecycleOwner,
            ObserverWrapper(5, LiveDataCallback(12))
        )
        binding!!.button.setOnClickListener(ConfirmClickListener(this, 13))
        header().setTitle("")
    }


    /**
     * The base fragment is handed itemsViewModel, the HomeViewModel, as its view model.
     */
    override fun baseViewModel(): BaseViewModel {
        return itemsViewModel
    }

    // View models scoped to this fragment; the factories come from ViewModelInitializer.
    val itemsViewModel:
            HomeViewModel by viewModels(
        factoryProducer = ViewModelInitializer(
            this,
            0
        ),
    )
    val modifiersViewModel:
            ItemsViewModel by viewModels(
        factoryProducer = ViewModelInitializer(
            this,
            1
        ),
    )
    val stateViewModel:
            CartViewModel by viewModels(
        factoryProducer = ViewModelInitializer(
            this,
            2
        ),
    )
    val discountViewModel:
            DiscountViewModel by viewModels(
        factoryProducer = ViewModelInitializer(
            this,
            3
        ),
    )
}
