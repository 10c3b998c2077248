/*
 * Shows a list of coupons in a bottom sheet that the user cannot dismiss by tapping outside or
 * pressing back, and lets them apply or remove one. onCreateView binds the layout, gets a
 * fragment-scoped CouponsViewModel and connects its coupons, selected coupon, apply result and OTP
 * result to CouponsObserver callbacks that share this fragment as their target. The binding is
 * only usable between onCreateView and onDestroyView. While the fragment is resumed it listens for
 * customer sync events and asks the view model to refresh. Toggling a coupon runs as a coroutine
 * in the view model's scope.
 */
package com.braronia.app.checkout.coupon

import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.braronia.app.R
import com.braronia.app.core.eventbus.SyncCustomerEvent
import app.data.dao.LocationMenuDao
import kotlinx.coroutines.launch
import app.login.CouponListAdapter
import app.login.CouponsClickListener
import app.login.CouponsObserver
import app.login.HasRootView
import app.login.CouponsViewModel
import app.models.Discount2
import observers.ObserverAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.cart.ui.ViewModelFactory
import unnamed.FunctionObserver
import java.util.ArrayList

class CouponsFragment : BaseBottomSheetFragment(), HasRootView {
    /**
     * Set in onCreateView and cleared in onDestroyView, so getRootView throws through the !! if it
     * is called outside that window.
     */
    private var binding: LocationMenuDao? = null
    private lateinit var viewModel: CouponsViewModel
    private lateinit var couponAdapter: CouponListAdapter

    override fun getRootView(): View = binding!!.getLayout()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_coupon, container, false)
        binding = LocationMenuDao.bind(rootView)

        val app = requireActivity().getApplication()
        val factory = ViewModelFactory(app, 8)
        val couponsViewModel = ViewModelProvider(this, factory)
        // Passing the fragment as the owner gives each fragment instance its own view model, which
        // outlives configuration changes but not the fragment.
        viewModel = couponsViewModel[CouponsViewModel::class.java]

        couponAdapter = CouponListAdapter()
        couponAdapter.mode = 0
        couponAdapter.listener = this
        // Starting with an empty list lets the RecyclerView attach and lay out before the view
        // model sends its first coupons.
        couponAdapter.coupons = ArrayList()
        (binding!!.swipeRefreshLayout as RecyclerView).adapter = couponAdapter

        // Every observer is tied to viewLifecycleOwner, so it is removed when the view is
        // destroyed and cannot reach the binding after it has been set to null; the
        // CouponsObserver index selects which reaction runs.
        viewModel.coupons.observe(viewLifecycleOwner, FunctionObserver(18, CouponsObserver(0, this)))
        viewModel.selectedCoupon.observe(viewLifecycleOwner, FunctionObserver(18, CouponsObserver(1, this)))
        viewModel.applyResult.observe(viewLifecycleOwner, ObserverAdapter(CouponsObserver(2, this)))
        viewModel.otpResult.observe(viewLifecycleOwner, ObserverAdapter(CouponsObserver(3, this)))
        (binding!!.link as Button).setOnClickListener(CouponsClickListener(this, 0))
        (binding!!.addPayment as ImageView).setOnClickListener(CouponsClickListener(this, 1))

        showProgress(false)
        // getDialog is null when the fragment is not hosted as a dialog, so the cancelable flag is
        // only set when a dialog exists.
        val dialog = getDialog() as BottomSheetDialog?
        if (dialog != null) {
            dialog.setCancelable(false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause so registrations stay balanced, because EventBus
        // throws if the same subscriber registers twice; events are delivered only while the
        // fragment is resumed.
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN thread mode delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncSettingsEvent(syncEvent: SyncCustomerEvent) {
        viewModel.refresh()
    }

    fun loadCoupons(coupon: Discount2) {
        val vm = viewModel
        // The coroutine belongs to the view model, so a toggle that has started keeps running if
        // the view is destroyed and is cancelled only when the view model is cleared.
        vm.viewModelScope.launch {
            vm.toggleCoupon(coupon)
        }
    }

    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
