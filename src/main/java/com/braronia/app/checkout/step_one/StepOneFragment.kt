/*
 * Drives the first checkout step's screen. onCreateView inflates the layout binding, builds a
 * fragment-scoped CheckoutViewModel, and wires the list adapter, the LiveData observers and the
 * click listeners, then asks the view model to refresh everything. Results flow back from the view
 * model through those observers, while user actions reach it through StepOneClickListener,
 * selectOrderType and openNextScreen. A bus subscription held only between onResume and onPause,
 * and a matching activity result, each trigger another refreshAll. The binding is usable only
 * between onCreateView and onDestroyView.
 */
package com.braronia.app.checkout.step_one

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.checkout.InfoActivity
import com.braronia.app.core.eventbus.SyncCustomerEvent
import com.braronia.app.core.models.Address
import app.checkout.CheckoutListAdapter
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.ui.binding.DetailScreenBinding
import app.address.sync.CheckoutViewModel
import checkoutflow.FragmentScreen
import app.address.sync.LoadAddressCoroutine
import app.address.sync.StepOneClickListener
import unnamed.MultiActionCallback
import app.address.sync.StepOneObserver
import common.Pair
import app.ui.widgets.DividerItemDecoration
import drawables.ContextDrawables
import events.EventBus
import events.EventSubscriber
import app.cart.ui.ViewModelFactory
import observers.ObserverAdapter
import app.util.StringUtils
import unnamed.FunctionObserver
import kotlinx.coroutines.launch
import android.widget.PopupMenu
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.models.OrderType
import app.address.sync.RefreshCartCoroutine
import org.greenrobot.eventbus.ThreadMode

class StepOneFragment : BaseFragment2(), FragmentScreen {

    companion object {
        /**
         * Passed as the integer argument of the first StepOneObserver, the one attached to
         * cardsView.
         */
        const val DEFAULT_VALUE = 0
    }

    lateinit var viewModel: CheckoutViewModel
    lateinit var orderTypeAdapter: CheckoutListAdapter
    /**
     * Backing reference for binding: it is set in onCreateView and cleared in onDestroyView, so
     * the fragment lets go of its views when the view is torn down.
     */
    var _binding: DetailScreenBinding? = null
    /**
     * Reads through _binding with !!, so any access before onCreateView or after onDestroyView
     * throws a NullPointerException.
     */
    var binding: DetailScreenBinding
        get() = _binding!!
        set(value) { _binding = value }

    override fun getRootView(): View = binding!!.rootLayout

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun onRefresh() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 16 together with RESULT_OK triggers a refresh; other codes and
        // cancelled results are passed to super and otherwise ignored.
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                viewModel.refreshAll()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DetailScreenBinding.inflate(inflater, container, false)

        val factory = ViewModelFactory(requireActivity().application, 13)
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
        // comes back when the view is re-created or the configuration changes, until the fragment
        // is finally destroyed.
        viewModel = ViewModelProvider(this, factory).get(CheckoutViewModel::class.java)

        val drawable = ContextDrawables.getDrawable(requireContext(), R.drawable.divider)
        // The divider is added only when the drawable resolves; with a null drawable the list
        // simply has no item decoration.
        if (drawable != null) {
            val dividerItemDecoration = DividerItemDecoration(drawable)
            binding!!.listView.addItemDecoration(dividerItemDecoration)
        }
        orderTypeAdapter =
            CheckoutListAdapter(this)
        binding!!.listView.adapter = orderTypeAdapter

        val observer = StepOneObserver(this, DEFAULT_VALUE)
        // Every observer is tied to viewLifecycleOwner, so LiveData removes it when the view is
        // destroyed, and a re-created view does not pile up duplicate observers.
        viewModel.cardsView.observe(viewLifecycleOwner, FunctionObserver(24, observer))
        viewModel.cardsErrorView.observe(viewLifecycleOwner, ObserverAdapter(StepOneObserver(this, 10)))
        viewModel.selectedUserView.observe(viewLifecycleOwner, FunctionObserver(24, StepOneObserver(this, 13)))
        viewModel.phoneUpdateView.observe(viewLifecycleOwner, FunctionObserver(24, StepOneObserver(this, 14)))
        viewModel.bonusView.observe(viewLifecycleOwner, FunctionObserver(24, StepOneObserver(this, 15)))
        viewModel.phoneFormatView.observe(viewLifecycleOwner, FunctionObserver(24, StepOneObserver(this, 16)))
        viewModel.isReadyView.observe(viewLifecycleOwner, FunctionObserver(24, StepOneObserver(this, 17)))
        viewModel.paymentError.observe(viewLifecycleOwner, ObserverAdapter(StepOneObserver(this, 18)))
        viewModel.pointsView.observe(viewLifecycleOwner, FunctionObserver(24, StepOneObserver(this, 19)))
        viewModel.couponView.observe(viewLifecycleOwner, ObserverAdapter(StepOneObserver(this, 20)))
        viewModel.autoPayView.observe(viewLifecycleOwner, FunctionObserver(24, StepOneObserver(this, 1)))
        viewModel.paymentSavedView.observe(viewLifecycleOwner, FunctionObserver(24, StepOneObserver(this, 2)))
        // cartView is the only view-model stream handled by MultiActionCallback instead of a
        // StepOneObserver, and it receives the view model as well as the fragment.
        viewModel.cartView.observe(viewLifecycleOwner, FunctionObserver(24, MultiActionCallback(2, this, viewModel)))
        viewModel.pointsEarnedView.observe(viewLifecycleOwner, FunctionObserver(24, StepOneObserver(this, 3)))
        viewModel.canContinue.observe(viewLifecycleOwner, FunctionObserver(24, StepOneObserver(this, 4)))
        viewModel.payMethodView.observe(viewLifecycleOwner, ObserverAdapter(StepOneObserver(this, 5)))
        viewModel.cardSelectedView.observe(viewLifecycleOwner, ObserverAdapter(StepOneObserver(this, 6)))
        viewModel.addressView.observe(viewLifecycleOwner, FunctionObserver(24, StepOneObserver(this, 7)))
        viewModel.couponCodeView.observe(viewLifecycleOwner, ObserverAdapter(StepOneObserver(this, 8)))
        viewModel.orderView.observe(viewLifecycleOwner, ObserverAdapter(StepOneObserver(this, 9)))
        // loadingFlag and statusFlag come from sharedState() rather than from this fragment's view
        // model.
        sharedState().loadingFlag.observe(viewLifecycleOwner, ObserverAdapter(StepOneObserver(this, 11)))
        sharedState().statusFlag.observe(viewLifecycleOwner, ObserverAdapter(StepOneObserver(this, 12)))
        // The emitted Boolean is ignored: every emission, true or false, navigates to the loyalty
        // destination.
        viewModel.loyaltySheet.observe(viewLifecycleOwner, ObserverAdapter { _: Boolean -> navigate(ActionOnlyNavDirections(R.id.action_to_loyalty)) })

        binding!!.titleText.setOnClickListener(StepOneClickListener(this, 0))
        binding!!.subtitleText.setOnClickListener(StepOneClickListener(this, 1))
        binding!!.secondSection.setOnClickListener(StepOneClickListener(this, 2))
        binding!!.secondValue.setOnClickListener(StepOneClickListener(this, 3))
        // guestContact gets the same index 3 as secondValue, so both views share one click
        // behaviour.
        binding!!.guestContact.setOnClickListener(StepOneClickListener(this, 3))
        binding!!.ninthSection.setOnClickListener(StepOneClickListener(this, 4))
        binding!!.seventhSection.setOnClickListener(StepOneClickListener(this, 5))
        binding!!.toggleSet.container.setOnClickListener(StepOneClickListener(this, 6))
        binding!!.toggleSet.button.setOnClickListener(StepOneClickListener(this, 7))
        binding!!.secondToggleSet.container.setOnClickListener(StepOneClickListener(this, 8))
        binding!!.secondToggleSet.button.setOnClickListener(StepOneClickListener(this, 9))
        binding!!.primaryButton.setOnClickListener(StepOneClickListener(this, 10))
        binding!!.secondaryButton.setOnClickListener(StepOneClickListener(this, 11))
        binding!!.layoutPayMethod.setOnClickListener(StepOneClickListener(this, 12))

        // Starts the initial load only after all observers are attached, so the first results
        // reach the handlers above.
        viewModel.refreshAll()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun openNextScreen() {
        val viewModel = viewModel
        // launch returns at once, so the address load runs concurrently and the activity below
        // starts without waiting for it; the job lives in viewModelScope and is not cancelled when
        // this fragment's view goes away.
        viewModel.viewModelScope.launch(block = LoadAddressCoroutine(viewModel))
        // Kind 20 opens the checkout screen directly, any other kind the info screen
        var intent = Intent(requireContext(), if (
            InfoActivity.dialogFactory.kind == 20) CheckoutActivity::class.java else InfoActivity::class.java)

        startActivityForResult(intent, 14)
    }

    /**
     * The fragment is registered only while resumed (see onResume and onPause), so sync events
     * posted while it is paused are not delivered here; ThreadMode.MAIN asks for delivery on the
     * main thread, where refreshAll is called.
     */
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun onSyncSettingsEvent(event: SyncCustomerEvent) {
        viewModel.refreshAll()
    }

    fun showAddress(pair: Pair<Boolean, Address?>?) {
        var showView = false
        if (pair != null) {
            // A null pair hides the section; a non-null pair whose first is null throws on the !!.
            showView = pair.first!!
        }
        if (showView) {
            binding!!.secondSection.visibility = View.VISIBLE
            // With an address, the second label and the formatted value are shown; without one,
            // only the first label stays visible.
            if (pair!!.second != null) {
                var address = ""
                binding!!.firstLabel.visibility = View.GONE
                binding!!.secondLabel.visibility = View.VISIBLE
                binding!!.firstValue.visibility = View.VISIBLE

                val addressText =  if (pair.second != null) pair.second else null
                if (addressText != null) {
                    // The pieces are joined as address, then line2 after ", ", then city after
                    // ",\n", then state and zip each after a space; for address "A", line2 "B",
                    // city "C", state "S" and zip "Z" this gives "A, B,\nC S Z".
                    if (StringUtils.hasText(addressText.address)) {
                        address += addressText.address
                    }
                    if (StringUtils.hasText(addressText.line2)) {
                        if (address.isNotEmpty()) {
                            address += ", "
                        }
                        address += addressText.line2
                    }
                    if (StringUtils.hasText(addressText.city)) {
                        if (address.isNotEmpty()) {
                            address += ",\n"
                        }
                        address += addressText.city
                    }
                    // State and zip are prefixed with a space even when nothing comes before them,
                    // so an address with only state "S" renders as " S".
                    if (StringUtils.hasText(addressText.state)) {
                        address += " " + addressText.state
                    }
                    if (StringUtils.hasText(addressText.zipCode)) {
                        address += " " + addressText.zipCode
                    }
                }
                binding!!.firstValue.text = address
                // secondValue is shown only for a signed-in session.
                binding!!.secondValue.visibility = if (
                    viewModel.session.isSignedIn()) View.VISIBLE else View.GONE
            } else {
                binding!!.firstLabel.visibility = View.VISIBLE
                binding!!.secondLabel.visibility = View.GONE
                binding!!.firstValue.visibility = View.GONE
                binding!!.secondValue.visibility = View.GONE
            }
        } else {
            binding!!.secondSection.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super.onDestroyView means later binding reads throw instead of touching
        // stale views.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        // startObservers runs on every resume, not only the first one.
        viewModel.startObservers()
    }

    /**
     * findNavController throws IllegalStateException if this fragment is not hosted in a
     * NavHostFragment.
     */
    fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    /** The phone row's menu: the number's own country, by its code and name. */
    fun showMenu(country: Triple<*, Boolean, String?>) {
        // The menu is anchored to the action icon of viewFinder and holds a single item; for first
        // 1 and third "X" the item reads "+1 X", and a null third leaves a trailing space, "+1 ".
        val menu = PopupMenu(requireContext(), binding.viewFinder.actionIcon)
        menu.menu.add("+${country.first} ${country.third ?: ""}")
        menu.show()
    }

    /** A tap on an order type: the session takes it, or says why not; the sections follow it. */
    fun selectOrderType(orderType: OrderType) {
        // The coroutine runs in viewModelScope, so it keeps going if the view is destroyed and
        // stops only when the view model is cleared; inside it, RefreshCartCoroutine is built and
        // then invoked as a function.
        viewModel.viewModelScope.launch { RefreshCartCoroutine(viewModel, orderType)() }
    }
}
