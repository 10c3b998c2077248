/*
 * Shows the address list and sends a tap to one of two paths, chosen by the isCheckout navigation
 * argument. onCreateView builds the view holder and creates a fragment-scoped AddressViewModel
 * through a factory. It then picks the adapter mode and title, and registers observers on that
 * model and on the activity-shared AddressesViewModel. onAddressSelected, the listener handed to
 * the adapter, either passes the address to checkout selection or opens its detail screen, while
 * openAddressMenu opens the per-address menu. Observers are tied to viewLifecycleOwner, so they
 * stop when the view is destroyed and binding is cleared.
 */
package com.braronia.app.user.address.list

import x3.AddressAdapter
import addresses.AddressDetailDirections
import addresses.AddressMenuDirections
import x3.AddressSelectionListener
import x3.AddressViewModel
import x3.AddressesResultHandler
import x3.SessionState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.ui.binding.ListScreenBinding
import app.ui.ConfirmClickListener
import com.google.android.material.button.MaterialButton
import com.braronia.app.R
import com.braronia.app.core.models.Address
import app.cart.ui.ViewModelFactory
import app.cart.AddressesViewModel
import kotlinx.coroutines.launch
import logging.Logger2 as Logger
import observers.ObserverAdapter
import scroll.ScrollChangeHandler
import app.util.ObserverWrapper

class AddressesFragment : BaseFragment2(), AddressSelectionListener {
    /**
     * Assigned in onCreateView; initObservers and baseViewModel read it, and any read before that
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AddressViewModel
    var binding: ListScreenBinding? = null

    val argsProvider by navArgs<SessionState>()

    /**
     * Set in onCreateView, with mode 0 in checkout and mode 1 otherwise.
     */
    lateinit var addressAdapter: AddressAdapter

    /** AddressesActivity's shared model: the menu's actions and the chosen address. */
    fun mainViewModel(): AddressesViewModel = ViewModelProvider(requireActivity())[AddressesViewModel::class.java]
    /**
     * Returns the same instance as mainViewModel, since a provider keyed to the activity hands
     * back one instance per class for that activity.
     */
    fun sharedViewModel(): AddressesViewModel = mainViewModel()
    fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_addresses, container, false)
        val actionButton = view.findViewById<MaterialButton>(R.id.btn_add_address)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_add_address))
        val emptyLayout = view.findViewById<LinearLayout>(R.id.layout_empty)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_empty))
        val scrollView = view.findViewById<NestedScrollView>(R.id.nested_scroll_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.nested_scroll_view))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view))
        view.findViewById<TextView>(R.id.tv_empty)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_empty))
        val titleText = view.findViewById<TextView>(R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title))
        binding = ListScreenBinding(
            view as RelativeLayout, actionButton, emptyLayout, scrollView,
            recyclerView, titleText, 0
        )
        val viewModelFactory =
            ViewModelFactory(requireActivity().application, 29)
        // The owner is this fragment, so this model lives as long as the fragment, while
        // AddressesViewModel is keyed to the activity and outlives it.
        viewModel = ViewModelProvider(this, viewModelFactory).get(AddressViewModel::class.java)
        Logger.log("isCheckout " + argsProvider.isCheckout())
        // The two modes differ in the adapter integer and the title: 0 with select_address for
        // checkout, 1 with delivery_addresses for the plain list.
        if (argsProvider.isCheckout()) {
            addressAdapter = AddressAdapter(0, this)
            binding!!.titleText.text = getString(R.string.select_address)
        } else {
            binding!!.titleText.text = getString(R.string.delivery_addresses)
            addressAdapter = AddressAdapter(1, this)
        }
        binding!!.recyclerView.adapter = addressAdapter
        // Needs viewModel assigned above; LiveData delivers values to these observers only once
        // the view lifecycle reaches STARTED.
        initObservers()
        binding!!.actionButton.setOnClickListener(
            ConfirmClickListener(
                this,
                20
            )
        )
        binding!!.scrollView.setOnScrollChangeListener(
            ScrollChangeHandler(
                this,
                29
            )
        )
        // binding is set before the superclass runs, so getRootView works if it is called during
        // that call.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initObservers() {
        // Each observer wraps an AddressesResultHandler built from this fragment and a different
        // integer (0 to 3).
        viewModel.locationLive.observe(
            viewLifecycleOwner,
            ObserverWrapper(22, AddressesResultHandler(this, 0))
        )
        viewModel.events.observe(viewLifecycleOwner, ObserverAdapter(AddressesResultHandler(this, 1)))
        viewModel.state.observe(viewLifecycleOwner, ObserverAdapter(AddressesResultHandler(this, 2)))
        // addressUpdates belongs to the activity-scoped instance, so values set on it from any
        // fragment of the same activity reach this list while its view exists.
        mainViewModel().addressUpdates.observe(viewLifecycleOwner, ObserverAdapter(AddressesResultHandler(this, 3)))
    }

    /**
     * The address and on-demand-delivery flag go straight into the directions' argument Bundle;
     * the keys must match the ones the menu destination reads, such as address() in
     * AddressMenuFragment.
     */
    fun openAddressMenu(address: Address) {
        val direction = AddressMenuDirections()
        direction.arguments.put("address", address)
        direction.arguments
            .put("arg_on_demand_delivery", argsProvider.onDemandDelivery())
        navigate(direction)
    }

    override fun reload() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    override fun getRootView(): View? {
        return binding!!.rootLayout
    }

    /**
     * In checkout, the selection runs in a viewModelScope coroutine, so it continues if this view
     * is destroyed and is cancelled only when the view model is cleared; otherwise the address is
     * passed to the detail screen.
     */
    override fun onAddressSelected(address: Address) {
        if (argsProvider.isCheckout()) {
            viewModel.viewModelScope.launch {
                viewModel.selectCheckoutAddress(address)
            }
        } else {
            val direction = AddressDetailDirections()
            direction.arguments.put("address", address)
            navigate(direction)
        }
    }

    override fun baseViewModel(): BaseViewModel? {
        return viewModel
    }

    companion object {
        const val defaultFlag = 0
    }
}
