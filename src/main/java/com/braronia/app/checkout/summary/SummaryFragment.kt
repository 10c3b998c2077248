/*
 * Builds the order summary sheet. onCreateView inflates the binding, gets a SummaryViewModel from
 * the factory with kind 15, and hooks each model LiveData to an updater that has this fragment and
 * a number. It also wires the three buttons and starts a first refreshSummary. Choosing a tip
 * writes it to the checkout session and mirrors it in tipLiveData. Then refreshTotals reloads the
 * total only when the locally calculated total differs from the one shown. binding and viewModel
 * are set before anything else reads them.
 */
package com.braronia.app.checkout.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import app.cart.ReactiveHandler
import app.cart.ui.ViewModelFactory
import app.util.CurrencyUtils
import com.braronia.app.checkout.CheckoutActivity
import kotlinx.coroutines.launch
import observers.ObserverAdapter
import summary.SummaryClickHandler
import summary.SummaryUiUpdater
import summary.SummaryViewModel
import summary.TipAdapter
import summary.loadTotal
import unnamed.FunctionObserver
import unnamed.ResponseHandler

/** The order's summary sheet: where it is made, what it costs, the tip, and placing it. */
class SummaryFragment : BaseBottomSheetFragment() {
    /**
     * Assigned first thing in onCreateView; getRootView and every updater read it, and reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SummaryBinding
    lateinit var viewModel: SummaryViewModel
    /**
     * One adapter for the fragment's life: the tips ResponseHandler fills it, the done handler is
     * given it, and pickTip reads its items and selection.
     */
    private val tipAdapter = TipAdapter()

    override fun getRootView(): View = binding.root
    override fun baseViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SummaryBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the same model comes back after a configuration change and
        // keeps its LiveData values.
        viewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application, 15))[SummaryViewModel::class.java]
        // Tip choices scroll sideways in one row.
        binding.tipsRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.tipsRecycler.adapter = tipAdapter
        viewModel.locationLiveData.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 0)))
        viewModel.pointsLiveData.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 2)))
        viewModel.messageLiveData.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 3)))
        viewModel.categoryViewModel.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 4)))
        viewModel.deliveryAction.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 5)))
        // otpVerified lives in the activity-wide CheckoutViewModel, so a code verified on another
        // checkout screen also reaches this sheet.
        addressRouter().otpVerified.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 6)))
        viewModel.tipLiveData.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 9)))
        viewModel.tipsShown.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 10)))
        // Tips go through a ResponseHandler that holds tipAdapter, not through a SummaryUiUpdater
        // like the other values.
        viewModel.tips.observe(viewLifecycleOwner, FunctionObserver(0, ResponseHandler(this, 1, tipAdapter, null)))
        // The adapter reports a tapped option by its position, and pickTip turns that into the
        // session's tip.
        tipAdapter.onPick = ::pickTip
        viewModel.subtotalLiveData.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 11)))
        viewModel.totalLiveData.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 12)))
        viewModel.serviceFeeLiveData.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 13)))
        viewModel.taxLiveData.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 14)))
        viewModel.couponLiveData.observe(viewLifecycleOwner, ObserverAdapter(SummaryUiUpdater(this, 15)))
        // done is a Flow; asLiveData collects it only while this view's lifecycle is active.
        viewModel.done.asLiveData().observe(viewLifecycleOwner, ReactiveHandler(tipAdapter, 4))
        // The handler's number picks the action for each button: 0 refresh, 1 place order, 2
        // close.
        binding.btnRefresh.setOnClickListener(SummaryClickHandler(this, 0))
        binding.btnPlaceOrder.setOnClickListener(SummaryClickHandler(this, 1))
        binding.btnClose.setOnClickListener(SummaryClickHandler(this, 2))
        // Runs in the model's scope, so it goes on across view recreation. Each new view launches
        // another load.
        viewModel.viewModelScope.launch { viewModel.refreshSummary() }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /** The checkout's shared model (the activity's). */
    fun addressRouter(): app.checkout.CheckoutViewModel = (requireActivity() as CheckoutActivity).sharedViewModel()

    /** The total follows every change of the amounts; once shown, it is read again only if it changed. */
    fun refreshTotals() {
        // For example, a shown total of 1500 and a calculated one of 1800 start loadTotal; equal
        // values start nothing, which avoids a reload on every amount change.
        if (viewModel.calculateTotal() != viewModel.totalLiveData.value) viewModel.viewModelScope.launch { viewModel.loadTotal() }
    }

    /** The tip choices changed: the total with the tip is shown again. */
    fun refreshTips() = refreshTotals()

    /** The tip option at [position] is chosen: it becomes the order's tip. */
    fun pickTip(position: Int) {
        // The selection is set before the redraw, so the old row loses its highlight and the new
        // one gains it. A position outside items throws at the next line.
        tipAdapter.selectedPosition = position
        tipAdapter.notifyDataSetChanged()
        viewModel.session.setTipAmount(tipAdapter.items[position].second)
        // tipLiveData gets the session's tip read back after it is set, not the raw option value.
        viewModel.tipLiveData.value = viewModel.session.tip
        refreshTips()
    }

    /** Reads the summary again, with the tip typed in the tip field, if any. */
    fun reloadSummary() {
        // An empty tip field keeps the session's current tip; any text is parsed and converted to
        // cents before the reload.
        val typed = binding.edtTip.text.toString()
        if (typed.isNotEmpty()) viewModel.session.setTipAmount(CurrencyUtils.toCents(CurrencyUtils.parse(typed)))
        viewModel.viewModelScope.launch { viewModel.refreshSummary() }
    }
}
