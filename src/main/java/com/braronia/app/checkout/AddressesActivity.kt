/*
 * Hosts the address screens inside a navigation graph whose start screen and arguments come from
 * the launching intent. onCreate must run first: it builds the view binding and gets the
 * AddressesViewModel. It then reads the checkout, new-address and on-demand extras into fields,
 * attaches four observers, and only after that sets the graph. Those fields later steer
 * finishOrNavigate, which either returns a result to the caller in checkout mode or rebuilds the
 * address list screen. The toolbar title follows onTitleChanged.
 */
package com.braronia.app.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.actions.AlertDialogs
import app.cart.AddressesObserver
import app.cart.AddressesViewModel
import app.cart.ui.ViewModelFactory
import app.ui.ConfirmClickListener
import logging.Logger2 as Logger
import x3.SessionState
import unnamed.FunctionObserver
import observers.ObserverAdapter
import drawables.ContextDrawables
import app.util.StringUtils
import app.views.ViewFinder
import o0.G_2
import com.braronia.app.R

open class AddressesActivity : AlertDialogs() {

    /**
     * Set in onCreate; reading it before then, including through sharedViewModel, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AddressesViewModel
    lateinit var binding: G_2
    lateinit var navController: androidx.navigation.NavController
    /**
     * Copied from the extra_checkout intent extra in onCreate; when true, finishOrNavigate ends
     * the activity with RESULT_OK instead of navigating.
     */
    @JvmField
    var checkout = false
    /**
     * Copied from extra_on_demand_delivery in onCreate and passed to the start destination as
     * arg_on_demand_delivery.
     */
    @JvmField
    var onDemandDelivery = false
    /**
     * Copied from extra_new_address in onCreate; when true the graph starts at new_address instead
     * of nav_addresses.
     */
    @JvmField
    var newAddress = false

    companion object {
        const val NO_FLAGS = 0
    }

    /** The model this activity shares with its screens. */
    fun sharedViewModel(): AddressesViewModel = viewModel

    /**
     * In checkout mode the caller gets RESULT_OK with an empty Intent. Otherwise the list screen
     * is opened again with popUpTo on nav_addresses inclusive, so the old list entry and anything
     * above it leave the back stack and only one list remains.
     */
    fun finishOrNavigate() {
        if (checkout) {
            setResult(Activity.RESULT_OK, Intent())
            finish()
            return
        }
        // The map always holds pick_address = false and never holds arg_on_demand_delivery. So the
        // bundle below resolves to pick_address false and arg_on_demand_delivery false, whatever
        // the activity's own flags are.
        val map = HashMap<String, Any>()
        map["pick_address"] = false
        val args = SessionState(map)
        val op = NavOptions.Builder().setPopUpTo(R.id.nav_addresses, true).build()
        val bundle = Bundle()
        navController.navigate(R.id.nav_addresses, bundle.apply {
            if (args.arguments.containsKey("pick_address")) {
                putBoolean("pick_address", args.arguments.get("pick_address") as Boolean)
            } else {
                putBoolean("pick_address", false)
            }
            if (args.arguments.containsKey("arg_on_demand_delivery")) {
                putBoolean("arg_on_demand_delivery", args.arguments.get("arg_on_demand_delivery") as Boolean)
            } else {
                putBoolean("arg_on_demand_delivery", false)
            }
        }, op)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the required views are then looked up one at a time. id
        // always holds the last ID tried, so the exception at the end names the first missing
        // view: a layout lacking main_layout, for example, fails with that resource name.
        val view: View = layoutInflater.inflate(R.layout.activity_addresses, null, false)
        var id = R.id.addresses_nav_host
        val container = ViewFinder.find(R.id.addresses_nav_host, view) as FragmentContainerView?
        if (container != null) {
            val layout = view as CoordinatorLayout
            id = R.id.main_layout
            val compat = ViewFinder.find(R.id.main_layout, view) as LinearLayoutCompat?
            if (compat != null) {
                id = R.id.toolbar
                val toolbar = ViewFinder.find(R.id.toolbar, view) as Toolbar?
                if (toolbar != null) {
                    binding = G_2(layout, container, layout, compat, toolbar, 4)
                    setContentView(layout)
                    // ViewModelProvider on this activity's store returns the same
                    // AddressesViewModel across configuration changes; the factory builds it only
                    // the first time.
                    viewModel = ViewModelProvider(viewModelStore, ViewModelFactory(application, 1), defaultViewModelCreationExtras).get(AddressesViewModel::class.java)
                    setSupportActionBar(binding.f as Toolbar)
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    // Read after setContentView has attached the layout that holds
                    // addresses_nav_host; the cast fails if that fragment is not a
                    // NavHostFragment.
                    navController = (supportFragmentManager.findFragmentById(R.id.addresses_nav_host) as NavHostFragment).navController
                    (binding.f as Toolbar).navigationIcon = ContextDrawables.get(this, R.drawable.ic_arrow_back)
                    (binding.f as Toolbar).setNavigationOnClickListener(ConfirmClickListener(this, 4))
                    checkout = intent.getBooleanExtra("extra_checkout", false)
                    newAddress = intent.getBooleanExtra("extra_new_address", false)
                    onDemandDelivery = intent.getBooleanExtra("extra_on_demand_delivery", false)
                    // Each observer is bound to this activity's lifecycle, so it receives updates
                    // only while the activity is started and is removed on destroy.
                    sharedViewModel().listResult.observe(this, ObserverAdapter(AddressesObserver(this, 0)))
                    viewModel.title.observe(this, FunctionObserver(7, AddressesObserver(this, 1)))
                    viewModel.events.observe(this, FunctionObserver(7, AddressesObserver(this, 2)))
                    sharedViewModel().orderResult.observe(this, ObserverAdapter(AddressesObserver(this, 3)))
                    Logger.tree.log("checkout $checkout newAddress $newAddress")
                    // Example: checkout true and newAddress false start at nav_addresses with
                    // checkout and pick_address both true; newAddress true starts at new_address
                    // with the same arguments.
                    val navigation = if (newAddress) R.id.new_address else R.id.nav_addresses
                    val args = Bundle()
                    args.putBoolean("checkout", checkout)
                    args.putBoolean("pick_address", checkout)
                    args.putBoolean("arg_on_demand_delivery", onDemandDelivery)
                    // The graph is inflated and given its start here rather than in the layout, so
                    // the start depends on the extras; setGraph hands args to that start
                    // destination.
                    val graph = navController.navInflater.inflate(R.navigation.addresses_navigation)
                    graph.setStartDestination(navigation)
                    navController.setGraph(graph, args)
                    return
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID into its resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Titles that StringUtils.hasText rejects are shown as an empty string, so the toolbar is
     * cleared rather than given that value; the title is logged either way.
     */
    final override fun onTitleChanged(title: String?) {
        Logger.tree.log("setToolbarTitle title: $title")
        if (StringUtils.hasText(title)) {
            (binding.f as Toolbar).title = title
        } else {
            (binding.f as Toolbar).title = ""
        }
    }
}
