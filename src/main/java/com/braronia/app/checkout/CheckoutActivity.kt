/*
 * Runs the checkout flow inside a navigation host, backed by two view models: a CartViewModel held
 * in a field and a CheckoutViewModel reached through sharedViewModel. onCreate binds six required
 * views and attaches the destination listener, two click listeners and fifteen observers, then
 * asks the cart model to refresh. The flow ends in finishWithOrder, which returns RESULT_OK and,
 * when an order is given, its details as extras. Back presses and event bus messages about
 * settings, account deletion and token expiry also act on the cart model.
 */
package com.braronia.app.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.y1_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import app.actions.AlertDialogs
import app.cart.AccountViewModel
import app.cart.CartClearJob
import app.cart.CartViewModel
import app.cart.CheckoutClickListener
import app.cart.CheckoutObserver
import app.cart.DestinationListener
import app.cart.SessionExpiredAction
import app.cart.ui.ResultConsumer
import app.cart.ui.ViewModelFactory
import app.dialogs.PhoneDialogFactory
import app.event.Event
import logging.Logger2 as Logger
import app.models.OrderResponse as Order
import unnamed.FunctionObserver
import observers.ObserverAdapter
import app.util.StringUtils
import app.views.ViewFinder
import com.braronia.app.core.eventbus.AccountDeletedEvent
import com.braronia.app.core.eventbus.SyncSettingsEvent
import com.braronia.app.core.eventbus.TokenExpiredEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.braronia.app.R

open class CheckoutActivity : AlertDialogs() {

    /**
     * Set in onCreate; the event bus handlers below use it, so they depend on onCreate having run.
     */
    lateinit var viewModel: CartViewModel
    lateinit var binding: y1_2
    lateinit var navController: NavHostController

    companion object {
        @JvmField
        val DIALOG_FACTORY = PhoneDialogFactory(20, 0)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same guarded lookup chain as in the address screen: id holds the last ID tried, so a
        // layout without tv_subtotal, for example, fails with an exception naming tv_subtotal.
        val view: View = layoutInflater.inflate(R.layout.activity_checkout, null, false)
        var id = R.id.checkout_nav_host
        val container = ViewFinder.find(R.id.checkout_nav_host, view) as FragmentContainerView?
        if (container != null) {
            id = R.id.frame_layout
            val frame = ViewFinder.find(R.id.frame_layout, view) as FrameLayout?
            if (frame != null) {
                id = R.id.nav_close
                val image = ViewFinder.find(R.id.nav_close, view) as ImageView?
                if (image != null) {
                    id = R.id.title_text
                    val titleView = ViewFinder.find(R.id.title_text, view) as TextView?
                    if (titleView != null) {
                        id = R.id.toolbar
                        val toolbar = ViewFinder.find(R.id.toolbar, view) as Toolbar?
                        if (toolbar != null) {
                            id = R.id.tv_subtotal
                            val textView = ViewFinder.find(R.id.tv_subtotal, view) as TextView?
                            if (textView != null) {
                                val root = view as CoordinatorLayout
                                binding = y1_2(root, container, frame, image, titleView, toolbar, textView, 2)
                                setContentView(root)
                                // Factory argument 3 here and 6 in sharedViewModel; each model is
                                // kept in this activity's store and survives configuration
                                // changes.
                                viewModel = ViewModelProvider(viewModelStore, ViewModelFactory(application, 3), defaultViewModelCreationExtras).get(CartViewModel::class.java)
                                setSupportActionBar(binding.g as Toolbar)
                                val host = supportFragmentManager.findFragmentById(R.id.checkout_nav_host) as NavHostFragment
                                // The cast keeps the concrete NavHostController type; the
                                // destination listener added next sees every screen change from
                                // then on.
                                navController = host.navController as NavHostController
                                navController.addOnDestinationChangedListener(DestinationListener(this))
                                (binding.e as ImageView).setOnClickListener(CheckoutClickListener(this, 1))
                                // Every observer below is bound to this activity's lifecycle, so
                                // updates arrive only while it is started and stop on destroy.
                                viewModel.checkoutError.observe(this, FunctionObserver(8, CheckoutObserver(this, 5)))
                                viewModel.shippingMethods.observe(this, ObserverAdapter(CheckoutObserver(this, 6)))
                                viewModel.selectedShippingMethod.observe(this, ObserverAdapter(CheckoutObserver(this, 7)))
                                viewModel.checkoutStatus.observe(this, FunctionObserver(8, CheckoutObserver(this, 8)))
                                viewModel.cart.observe(this, ObserverAdapter(CheckoutObserver(this, 9)))
                                viewModel.rebuyResult.observe(this, FunctionObserver(8, CheckoutObserver(this, 10)))
                                viewModel.productUpdate.observe(this, FunctionObserver(8, CheckoutObserver(this, 11)))
                                viewModel.events.observe(this, FunctionObserver(8, CheckoutObserver(this, 12)))
                                viewModel.startCheckout.observe(this, ObserverAdapter(CheckoutObserver(this, 0)))
                                viewModel.firstInstall.observe(this, FunctionObserver(8, ResultConsumer(1)))
                                sharedViewModel().progress.observe(this, ObserverAdapter(CheckoutObserver(this, 1)))
                                sharedViewModel().resultAction.observe(this, ObserverAdapter(CheckoutObserver(this, 2)))
                                sharedViewModel().pendingAction.observe(this, ObserverAdapter(CheckoutObserver(this, 3)))
                                sharedViewModel().inputRequest.observe(this, FunctionObserver(8, CheckoutObserver(this, 4)))
                                sharedViewModel().inputMessage.observe(this, FunctionObserver(8, ResultConsumer(2)))
                                (binding.h as TextView).setOnClickListener(CheckoutClickListener(this, 0))
                                onAuthenticatedEvent()
                                return
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * A new provider is built on each call, but the store keeps one CheckoutViewModel per class.
     * So every call returns the same instance, and the factory runs only on the first call for
     * this store.
     */
    fun sharedViewModel(): app.checkout.CheckoutViewModel =
        ViewModelProvider(this, ViewModelFactory(application, 6))[app.checkout.CheckoutViewModel::class.java]

    /** Once every observer is attached: the checkout's estimate is made again, so they see it. */
    fun onAuthenticatedEvent() = viewModel.refresh()

    /**
     * A null order gives RESULT_OK with an Intent carrying no extras. With an order, its id,
     * createdTime and total are passed along with isSelected under extra_on_demand_delivery, and
     * extra_action is set to action_show_order; the activity then finishes.
     */
    fun finishWithOrder(order: Order?) {
        Logger.tree.log("Order from checkout:  $order")
        setResult(Activity.RESULT_OK, Intent().apply {
            order?.let {
                putExtra("extra_order", order.id)
                putExtra("extra_time", order.createdTime)
                putExtra("extra_total", order.total)
                putExtra("extra_on_demand_delivery", order.isSelected)
                putExtra("extra_action", "action_show_order")
            }
        })
        finish()
    }

    /**
     * Empty body: title changes have no effect in this activity and the superclass handling is not
     * run.
     */
    final override fun onTitleChanged(title: String?) {
    }

    /**
     * If pendingAction holds an Event whose String content passes StringUtils.hasText, back ends
     * the activity through finishWithOrder(null), giving RESULT_OK with no extras. A null value,
     * or content that fails the check, falls back to normal back handling. A value that is not an
     * Event, or content that is not a String, fails the cast.
     */
    final override fun onBackPressed() {
        val event = sharedViewModel().pendingAction.value as Event<*>?
        if (StringUtils.hasText(event?.content as String?))
            finishWithOrder(null)
        else super.onBackPressed()
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread; the CartClearJob runs in viewModelScope
     * and is cancelled if the view model is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSyncSettingsEvent(eventBus: SyncSettingsEvent) {
        viewModel.viewModelScope.launch(block = CartClearJob(viewModel, null))
    }

    /**
     * Launches the same AccountViewModel block as onTokenExpiredEvent, in viewModelScope.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAccountDeletedEvent(eventBus: AccountDeletedEvent) {
        viewModel.viewModelScope.launch(block = AccountViewModel(viewModel, null))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onTokenExpiredEvent(eventBus: TokenExpiredEvent) {
        // launch returns at once, so the alert appears without waiting for the block. Its sign-in
        // button runs SessionExpiredAction, and dismiss is the negative choice.
        viewModel.viewModelScope.launch(block = AccountViewModel(viewModel, null))
        showAlert(
            getString(R.string.session_expired),
            getString(R.string.session_expired_message),
            getString(R.string.sign_in),
            negativeText = getString(R.string.dismiss),
            onConfirm = SessionExpiredAction(this, 0)
        )
    }
}
