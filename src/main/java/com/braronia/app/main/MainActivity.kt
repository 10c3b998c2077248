package com.braronia.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.actions.AlertDialogs
import app.actions.SetTextJob
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModelProvider
import app.checkout4.MainActivityCallback
import app.checkout4.MainActivityFactory
import app.checkout4.MainActivityObserver
import app.checkout4.MainViewModel
import observers.ObserverAdapter
import app.order.OrdersFragment
import app.review.ReviewPrompt
import app.home.CategoryItemsFragment
import app.cart.ui.CartFragment
import app.home.HomeFragment
import app.modifiers.ModifierFragment
import app.location.detail.LocationDetailFragment
import com.braronia.app.R
import com.braronia.app.databinding.ActivityMainBinding

/**
 * The main screen: a pager of the app's pages and a bottom navigation. A page sits at the pager
 * position of its slot (the numbers MainActivityObserver and MainActivityCallback navigate to);
 * [pages] holds the page of each slot, and a slot whose page is not set shows an empty page.
 */
class MainActivity : AlertDialogs(), app.home.PendingChanges {
    lateinit var binding: ActivityMainBinding
    lateinit var pagerAdapter: FragmentStateAdapter

    /**
     * This is the pager position, not the slot. When the articles lead, the menu (slot 0) sits at
     * position 1.
     */
    val currentPage: Int get() = binding.k.currentItem

    /**
     * MainActivityFactory kind 0 builds the model. viewModels keeps it across configuration
     * changes.
     */
    private val mainViewModel: MainViewModel by viewModels { MainActivityFactory(this, 0)() as ViewModelProvider.Factory }

    fun viewModel() = mainViewModel

    /** The notifications model (app.home.ViewModelFactory kind 3; the home page refreshes it): the unread count. */
    private val notifications: app.notifications.SearchViewModel by viewModels { app.home.ViewModelFactory(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Each of the 19 positions asks pages for a fragment. leading() swaps 0 and 1 when the
        // articles lead, and an unset slot gets a blank Fragment.
        pagerAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = PAGE_SLOTS
            override fun createFragment(position: Int) = pages[leading(position)]?.invoke() ?: Fragment()
        }
        // Swiping is off, so pages change only through navigateTo and the back handling, which
        // keeps tabStack in step with the pager.
        binding.k.isUserInputEnabled = false
        binding.k.adapter = pagerAdapter
        // Seeds the history with the page the pager starts on, so back from that page closes the
        // screen.
        if (tabStack.isEmpty()) tabStack.add(binding.k.currentItem)
        // The empty cart's button opens the menu.
        mainViewModel.menuRequest.observe(this) { selectMenuItem(R.id.nav_home) }
        // A category opened on the home page shows the category page.
        mainViewModel.openedCategory.observe(this, ObserverAdapter(MainActivityCallback(this, 6)))
        // An item opened shows the item page.
        mainViewModel.itemEvents.observe(this, ObserverAdapter(MainActivityCallback(this, 7)))
        // Opens a maps app with a geo URI: lat,lng plus the encoded address as query, e.g.
        // geo:40.1,-73.9?q=1%20Main%20St.
        mainViewModel.mapEvent.observe(this) { event ->
            event.getContent()?.let { startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:${it.lat},${it.lng}?q=" + android.net.Uri.encode(it.address)))) }
        }
        mainViewModel.backEvent.observe(this, ObserverAdapter(MainActivityCallback(this, 15)))
        // An order opened from a page (the dashboard's last order) shows as the order's sheet.
        mainViewModel.openedOrder.observe(this) { event ->
            event.getContent()?.let { app.order.OrderDetailFragment().apply { order = it }.show(supportFragmentManager, "order") }
        }
        // The toolbar's notifications item shows the unread count (MainActivityObserver kind 1 rebuilds
        // the menu when it changes) and opens the notifications page, as the account page's Inbox does.
        setSupportActionBar(findViewById(R.id.toolbar))
        notifications.unreadCount.observe(this, ObserverAdapter(MainActivityObserver(this, 1)))
        mainViewModel.inboxRequest.observe(this, ObserverAdapter { _: Boolean -> openNotifications() })
        // The account items: signed out, the login item opens the login screen; signed in, the
        // profile item shows the account page (slot 3).
        mainViewModel.menuState.observe(this, ObserverAdapter(MainActivityObserver(this, 2)))
        // The account page's biometric sign-in entry shows VerifyFragment (slot 11), its saved cards CardsFragment (slot 4).
        mainViewModel.biometricRequest.observe(this, ObserverAdapter(MainActivityCallback(this, 11)))
        mainViewModel.cardsRequest.observe(this, ObserverAdapter(MainActivityCallback(this, 18)))
        // The toolbar's store item shows the current location's page (LocationDetailFragment, slot 6).
        mainViewModel.storeRequest.observe(this, ObserverAdapter(MainActivityCallback(this, 19)))
        // LOGIN_ITEM has no slot, so it starts the login screen (request 111) and returns false:
        // the item is not selected. Items with a slot navigate and return true.
        binding.c.setOnItemSelectedListener { item ->
            if (item.itemId == LOGIN_ITEM) startActivityForResult(com.braronia.app.user.login.LoginActivity.loginIntent(this, true), 111)
            // Slots 0 and 1 pass through leading(), so home and articles reach their positions
            // when the articles lead.
            val slot = MENU_SLOTS[item.itemId]?.let(::leading)
            slot?.let { navigateTo(it) }
            slot != null
        }
        // Observed while the main screen is up, so the install reward is claimed on start.
        mainViewModel._firstInstall.observe(this) {}
        // Checkout asked from the cart page: the store's state (MainActivityObserver kind 4), then
        // what the checks before checkout end in (MainActivityCallback kind 2: the checkout, the
        // items sheet first when unused discounted items wait, or the refusal).
        mainViewModel.uiState.observe(this, ObserverAdapter(MainActivityObserver(this, 4)))
        mainViewModel.events.observe(this, ObserverAdapter(MainActivityCallback(this, 2)))
        // A search text posted to the router (SetTextJob) is handed to the search page and shows it
        // (MainActivityCallback kind 8: the router's change, slot 9).
        pageRouter.textEvent.observe(this, ObserverAdapter(MainActivityCallback(this, 8)))
        // The menu search field posts its text there; the home and item pages clear it (setSearchQuery).
        binding.search.setOnEditorActionListener { field, _, _ ->
            lifecycleScope.launch { SetTextJob(pageRouter, field.text.toString(), null).invokeSuspend(Unit) }
            // Returning true consumes every editor action. The text is posted from the activity's
            // lifecycle scope, so it is cancelled with the activity.
            true
        }
        // setText fires no editor action, so a query written here is not posted back to the
        // router.
        mainViewModel.searchQuery.observe(this) { binding.search.setText(it) }
        // No current location (a choice of enabled locations, none picked): the locations load
        // (callback kind 26) and their page shows (kind 25, slot 13); the one picked becomes current.
        mainViewModel.accountRepository.observeCurrentLocation().observe(this, mainViewModel::checkLocation)
        // Two observers on one source, called in the order they were added: kind 26 loads the
        // locations, then kind 25 shows their page.
        mainViewModel.promptLocations.observe(this, ObserverAdapter(MainActivityCallback(this, 26)))
        mainViewModel.promptLocations.observe(this, ObserverAdapter(MainActivityCallback(this, 25)))
        // Back closes a page shown over the pages (the article), else goes through the pages shown
        // (tabStack), latest first; from the first the screen closes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A page pushed on the fragment back stack closes first, and the pager stays where
                // it is.
                if (supportFragmentManager.backStackEntryCount > 0) return supportFragmentManager.popBackStack()
                // With one page or none in the history, back closes the screen.
                if (tabStack.size < 2) return finish()
                tabStack.removeAt(tabStack.size - 1)
                // After the current page is dropped, the previous entry is a pager position. The
                // bottom items whose leading slot equals it are checked without triggering
                // navigation.
                val slot = tabStack.lastElement()
                binding.k.setCurrentItem(slot, false)
                MENU_SLOTS.filterValues { leading(it) == slot }.keys.forEach(::openScreen)
            }
        })
    }

    /**
     * The slot of a page at pager position 0 and 1: with the articles as home (the merchant's
     * articlesAsHome) the dashboard (slot 1) leads at position 0 and the menu (slot 0) follows at 1,
     * as MainActivityObserver kind 2 maps the positions to the articles and home items.
     */
    private fun leading(slot: Int) = if (slot < 2 && mainViewModel.settings.value?.articlesAsHome == true) 1 - slot else slot

    /** The checks passed (and the items sheet, if shown, confirmed): the checkout opens. */
    override fun onItemsConfirmed() = startActivityForResult(Intent(this, com.braronia.app.checkout.CheckoutActivity::class.java), 11)

    private var progress: android.app.Dialog? = null

    fun showProgress() {
        // Only one dialog at a time. A call while it is showing does nothing.
        if (progress?.isShowing == true) return
        // The dialog cannot be cancelled by back or by an outside touch, so only hideProgress
        // closes it.
        progress = android.app.Dialog(this).apply { setCancelable(false); setContentView(android.widget.ProgressBar(context)); show() }
    }

    fun hideProgress() {
        progress?.dismiss()
        // Cleared so that the next showProgress builds a new dialog.
        progress = null
    }

    /** Shows the page of [slot] without animation; the slots shown are kept in [tabStack]. */
    fun navigateTo(slot: Int) {
        // A repeat of the latest slot is not added twice, so back never lands on the same page
        // again. Earlier visits stay: 0, 2, 0 is kept as is.
        if (tabStack.isEmpty() || tabStack.lastElement() != slot) tabStack.add(slot)
        binding.k.setCurrentItem(slot, false)
    }

    fun openPage(slot: Int) = navigateTo(slot)

    /** An item tapped on the home or search page: one with modifiers opens its page (slot 8), any other goes in the cart. */
    fun openOrAdd(item: app.models.CartItem) =
        if (!item.getModifierGroups().isNullOrEmpty()) mainViewModel.itemEvents.value = app.event.Event(item) else pageRouter.addCartItem(item)

    /** The slots shown, latest last (MainActivityObserver drops the location's stale pages 8, 7, 5). */
    val tabStack = java.util.Vector<Int>()
    val tabs get() = tabStack

    /** Shows the latest page shown that is not a page of the old location's menu (item 8, category 7, 5). */
    fun refreshNavigation() {
        // Shows the latest entry that is not 8, 7 or 5. For example, [0, 7, 8] shows 0, and an
        // empty or all-stale history shows 0. tabStack itself is not changed.
        binding.k.setCurrentItem(tabStack.lastOrNull { it !in arrayOf(8, 7, 5) } ?: 0, false)
    }

    fun updateTabs() = refreshNavigation()

    /**
     * Rebuilds the toolbar items through onCreateOptionsMenu, e.g. after the unread count changes.
     */
    fun reloadMenu() = invalidateOptionsMenu()

    /** Starts the screen again (MainActivityCallback kind 16). */
    fun reload() = recreate()

    /** The activity's shared model of the pages (AddressRouter). */
    private val pageRouter: app.actions.AddressRouter by viewModels { MainActivityFactory(this, 2)() as ViewModelProvider.Factory }

    fun router() = pageRouter
    fun getAddressRouter() = pageRouter
    fun getViewModel() = pageRouter
    @JvmName("mainModel") fun getMainViewModel() = mainViewModel

    fun dismissLoading() = hideProgress()

    /** Set when the orders page is opened to show a new order: it loads again. */
    var pendingRefresh = false

    /** 1 while the screen was opened to pick a location (the locations page, 13, may be asked). */
    var mode = 0

    /** The notifications item, titled with the unread count, and the store item. */
    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        // Read only when the menu is built, so a new count shows only after the menu is rebuilt.
        val count = notifications.unreadCount.value ?: 0
        menu.add(0, R.id.action_notifications, 0, if (count > 0) getString(R.string.notifications_unread, count) else getString(R.string.notifications))
            .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Order 1 puts the store item after the notifications item.
        menu.add(0, R.id.action_store, 1, R.string.store_info).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_notifications -> { openNotifications(); true }
            // Posts a storeRequest event; its observer (MainActivityCallback kind 19) shows the
            // location page.
            R.id.action_store -> { mainViewModel.storeRequest.value = app.event.Event(true); true }
            else -> super.onOptionsItemSelected(item)
        }

    /** Shows the notifications page (app.checkout4.NotificationBadgeFragment). */
    fun openNotifications() = app.checkout4.NotificationBadgeFragment().show(supportFragmentManager, "notifications")

    /** Marks [itemId] of the bottom navigation as the page shown, without navigating. */
    fun openScreen(itemId: Int) {
        // Checking the item calls no selection listener, so there is no navigation and no tabStack
        // change.
        binding.c.menu.findItem(itemId)?.isChecked = true
    }

    fun selectMenuItem(itemId: Int) {
        // Runs the selection listener as a tap would, so navigation and tabStack follow.
        binding.c.selectedItemId = itemId
    }

    /** The checkout (request 11) came back with an order: the app review may be asked for (ReviewPrompt). */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the checkout's result (request 11) with RESULT_OK and an extra_order extra. The
        // login's request 111 is ignored here.
        if (requestCode == 11 && resultCode == RESULT_OK && data?.hasExtra("extra_order") == true) ReviewPrompt.afterOrder(this)
    }

    companion object {
        /** Pager positions 0..18, the slots the code navigates to. */
        const val PAGE_SLOTS = 19

        /** The page of each slot; pages not in the build yet leave their slot empty. */
        @JvmField
        val pages = arrayOfNulls<() -> Fragment>(PAGE_SLOTS).also { it[0] = { HomeFragment() }; it[1] = { app.home.OrderDetailsFragment() }; it[2] = { OrdersFragment() }; it[3] = { app.account2.ProfileFragment() }; it[6] = { LocationDetailFragment() }; it[7] = { CategoryItemsFragment() }; it[8] = { ModifierFragment() }; it[9] = { app.home.SearchFragment() }; it[15] = { CartFragment() } }
            .also { it[4] = { app.cards.CardsFragment() }; it[11] = { app.account2.VerifyFragment() } }
            .also { it[13] = { app.location.LocationSearchFragment() } } // the locations to pick (MainActivityCallback kinds 25, 26)

        /** Bottom navigation item to slot: home 0, articles (the dashboard's feed) 1 (at positions 1 and 0 when the articles lead: [leading]), orders 2, account 3, cart 15, rewards 12. */
        private val MENU_SLOTS = mapOf(R.id.nav_home to 0, R.id.nav_articles to 1, R.id.nav_orders to 2,
            R.id.nav_cart to 15, 44444 to 12, 33333 to 12, PROFILE_ITEM to 3)

        /** The account items MainActivityObserver kind 2 adds: login (signed out) and profile (signed in). */
        const val LOGIN_ITEM = 111111
        const val PROFILE_ITEM = 22222

        /**
         * Copies the extras when given and adds no flags.
         */
        @JvmStatic
        fun createIntent(context: Context, extras: Bundle?): Intent =
            Intent(context, MainActivity::class.java).apply { extras?.let { putExtras(it) } }
    }
}
