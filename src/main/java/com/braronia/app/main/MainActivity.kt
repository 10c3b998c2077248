package com.braronia.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.actions.AlertDialogs
import app.checkout4.MainViewModel
import app.order.OrdersFragment
import app.review.ReviewPrompt
import app.home.CategoryItemsFragment
import app.cart.ui.CartFragment
import app.home.HomeFragment
import app.modifiers.ModifierFragment
import app.location.detail.LocationDetailFragment
import com.braronia.app.R
import androidx.lifecycle.viewModelScope
import app.checkout3.ErrorEvent
import app.checkout3.MessageEvent
import app.checkout3.RefreshEvent2
import app.checkout3.UiEvent
import app.checkout3.WarningEvent
import app.checkout4.showPendingCoroutine
import app.resource.Resource
import kotlinx.coroutines.launch
import state.ErrorState
import state.ItemError
import state.ScreenState
import state.UiState
import com.braronia.app.databinding.ActivityMainBinding

/**
 * The main screen: a pager of the app's pages and a bottom navigation. A page sits at the pager
 * position of its slot (the numbers MainActivityObserver and MainActivityCallback navigate to);
 * [pages] holds the page of each slot, and a slot whose page is not set shows an empty page.
 */
class MainActivity : AlertDialogs(), app.home.PendingChanges {
    lateinit var binding: ActivityMainBinding
    lateinit var pagerAdapter: FragmentStateAdapter

    val currentPage: Int get() = binding.k.currentItem

    private val mainViewModel: MainViewModel by viewModels()

    fun viewModel() = mainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        pagerAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = PAGE_SLOTS
            override fun createFragment(position: Int) = pages[position]?.invoke() ?: Fragment()
        }
        binding.k.isUserInputEnabled = false
        binding.k.adapter = pagerAdapter
        // The empty cart's button opens the menu.
        mainViewModel.menuRequest.observe(this) { selectMenuItem(R.id.nav_home) }
        // A category opened on the home page shows the category page.
        mainViewModel.openedCategory.observe(this) { category -> if (category != null) navigateTo(7) }
        // An item opened shows the item page.
        mainViewModel.itemEvents.observe(this) { navigateTo(8) }
        mainViewModel.mapEvent.observe(this) { event ->
            event.getContent()?.let { startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:${it.lat},${it.lng}?q=" + android.net.Uri.encode(it.address)))) }
        }
        mainViewModel.backEvent.observe(this) { event -> if (event.getContent() == true) onBackPressedDispatcher.onBackPressed() }
        // An order opened from a page (the dashboard's last order) shows as the order's sheet.
        mainViewModel.openedOrder.observe(this) { event ->
            event.getContent()?.let { app.order.OrderDetailFragment().apply { order = it }.show(supportFragmentManager, "order") }
        }
        binding.c.setOnItemSelectedListener { item ->
            val slot = MENU_SLOTS[item.itemId]
            slot?.let { navigateTo(it) }
            slot != null
        }
        // Observed while the main screen is up, so the install reward is claimed on start.
        mainViewModel._firstInstall.observe(this) {}
        // Checkout asked from the cart page: the store's state, then what the checks before
        // checkout end in. These stand for MainActivityObserver kind 4 and MainActivityCallback
        // kind 2 until those files compile (both wait on app/repository/ScopedLambda).
        mainViewModel.uiState.observe(this) { onStoreState(it) }
        mainViewModel.events.observe(this) { event -> event.getContent()?.let { onChecked(it) } }
    }

    private fun onStoreState(response: Resource<UiEvent>) {
        when (response.status) {
            Resource.Status.LOADING -> showProgress()
            Resource.Status.ERROR -> {
                hideProgress()
                if (currentPage == 15) showAlert(getString(R.string.sorry), response.message ?: getString(R.string.unknown_error), getString(android.R.string.ok))
            }
            // The store is open: the checks run; any other state is shown, on the cart page only.
            Resource.Status.SUCCESS -> if (currentPage == 15) when (val event = response.data) {
                is RefreshEvent2 -> mainViewModel.viewModelScope.launch { mainViewModel.showPendingCoroutine() }
                is MessageEvent -> { hideProgress(); showAlert(event.text ?: getString(R.string.message), getString(R.string.confirm), getString(android.R.string.cancel)) }
                is ErrorEvent, is WarningEvent -> { hideProgress(); showAlert(event.text ?: getString(R.string.error), null, null) }
                else -> hideProgress()
            }
        }
    }

    private fun onChecked(state: UiState) {
        hideProgress()
        when (state) {
            is ScreenState -> if (!state.showItems) onItemsConfirmed()
                // Unused discounted items first: the items sheet, whose confirm goes on to the checkout (as MainActivityCallback 2).
                else app.home.ItemsFragment().apply { isEditing = true; pending = this@MainActivity }.present(supportFragmentManager)
            is ErrorState -> if (!state.message.isNullOrEmpty()) showAlert(null, state.message, getString(R.string.OK))
            is ItemError -> if (!state.message.isNullOrEmpty()) showAlert(state.item?.name, state.message, getString(R.string.OK))
        }
    }

    /** The checks passed (and the items sheet, if shown, confirmed): the checkout opens. */
    override fun onItemsConfirmed() = startActivityForResult(Intent(this, com.braronia.app.checkout.CheckoutActivity::class.java), 11)

    private var progress: android.app.Dialog? = null

    fun showProgress() {
        if (progress?.isShowing == true) return
        progress = android.app.Dialog(this).apply { setCancelable(false); setContentView(android.widget.ProgressBar(context)); show() }
    }

    fun hideProgress() {
        progress?.dismiss()
        progress = null
    }

    /** Shows the page of [slot] without animation. */
    fun navigateTo(slot: Int) {
        binding.k.setCurrentItem(slot, false)
    }

    fun selectMenuItem(itemId: Int) {
        binding.c.selectedItemId = itemId
    }

    /** The checkout (request 11) came back with an order: the app review may be asked for (ReviewPrompt). */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11 && resultCode == RESULT_OK && data?.hasExtra("extra_order") == true) ReviewPrompt.afterOrder(this)
    }

    companion object {
        /** Pager positions 0..18, the slots the code navigates to. */
        const val PAGE_SLOTS = 19

        /** The page of each slot; pages not in the build yet leave their slot empty. */
        @JvmField
        val pages = arrayOfNulls<() -> Fragment>(PAGE_SLOTS).also { it[0] = { HomeFragment() }; it[1] = { app.home.OrderDetailsFragment() }; it[2] = { OrdersFragment() }; it[6] = { LocationDetailFragment() }; it[7] = { CategoryItemsFragment() }; it[8] = { ModifierFragment() }; it[15] = { CartFragment() } }

        /** Bottom navigation item to slot: home and articles lead (0), orders 2, cart 15, rewards 12. */
        private val MENU_SLOTS = mapOf(R.id.nav_home to 0, R.id.nav_articles to 0, R.id.nav_orders to 2,
            R.id.nav_cart to 15, 44444 to 12)

        @JvmStatic
        fun createIntent(context: Context, extras: Bundle?): Intent =
            Intent(context, MainActivity::class.java).apply { extras?.let { putExtras(it) } }
    }
}
