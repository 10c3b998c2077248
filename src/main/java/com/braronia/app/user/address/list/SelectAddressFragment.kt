/*
 * Shows a bottom sheet for choosing one address, using its own AddressViewModel built with the
 * same factory class and integer as the full list. onCreateView inflates the layout and wraps its
 * views in a generic holder. It then sets the title, attaches an adapter in mode 2 and registers
 * two observers tied to the view lifecycle. A pick arrives in onAddressSelected, which hands the
 * address to the activity-shared AddressesViewModel and then closes the sheet.
 */
package com.braronia.app.user.address.list

import x3.AddressAdapter
import x3.AddressSelectionListener
import x3.AddressViewModel
import addresses.SelectionHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import com.braronia.app.R
import com.braronia.app.core.models.Address
import app.cart.ui.ViewModelFactory
import observers.ObserverAdapter
import app.util.ObserverWrapper
import app.data.dao.ActionCallbackWrapper

class SelectAddressFragment : BaseBottomSheetFragment(), AddressSelectionListener {

    /**
     * Its fields follow constructor order; the casts below read first as the root, third as the
     * list and fourth as the title.
     */
    private var binding: ActionCallbackWrapper? = null
    /**
     * Created lazily on first access with this factory; the owner is this fragment, so each sheet
     * has its own model, unlike the activity-scoped one returned by sharedViewModel.
     */
    private val viewModelDelegate by viewModels<AddressViewModel> {
        ViewModelFactory(requireActivity().application, 29)
    }
    override fun baseViewModel(): BaseViewModel {
        return viewModelDelegate
    }

    lateinit var addressAdapter: AddressAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.select_address_dialog,
            container,
            false
        )
        val scrollView = view.findViewById<NestedScrollView>(R.id.nested_scroll_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.nested_scroll_view))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view))
        val titleText = view.findViewById<TextView>(R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
        binding = ActionCallbackWrapper(
            view as LinearLayoutCompat,
            scrollView,
            recyclerView,
            titleText,
            6
        )
        // Mode 2 is distinct from the 0 and 1 the full list screen uses.
        addressAdapter = AddressAdapter(2, this)
        (binding!!.fourth as TextView).text = getString(R.string.select_address)
        (binding!!.third as RecyclerView).adapter = addressAdapter
        // The first read of viewModelDelegate, inside initObservers, is what creates the view
        // model.
        initObservers()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initObservers() {
        viewModelDelegate.locationLive.observe(
            viewLifecycleOwner,
            ObserverWrapper(23, SelectionHandler(this, 0))
        )
        viewModelDelegate.events.observe(viewLifecycleOwner, ObserverAdapter(SelectionHandler(this, 1)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getRootView(): View? {
        // The cast relies on first holding the inflated LinearLayoutCompat root, and the non-null
        // assertion throws after onDestroyView.
        return binding!!.first as View
    }

    override fun onAddressSelected(address: Address) {
        // The address is stored in the activity-scoped model, so it outlives this sheet, which is
        // dismissed right after; the false flag is passed through unchanged.
        sharedViewModel().selectAddress(address, false)
        dismissSheet()
    }
    /** The hosting activity's shared model: the address chosen goes there. */
    fun sharedViewModel(): app.cart.AddressesViewModel = androidx.lifecycle.ViewModelProvider(requireActivity())[app.cart.AddressesViewModel::class.java]
    fun dismissSheet() = dismiss()

    companion object {
        const val defaultFlag = 0
    }
}
