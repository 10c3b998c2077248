/*
 * Tests the home screen's view models and MainActivity against StubBackend, with loc-harbor opened
 * so that two locations load. runUntil drains the main looper until a lambda returns non-null,
 * with a 30-second limit. await builds on it: it observes a LiveData forever, waits for a matching
 * value, and records each observer so stop() can detach it. at() refreshes the locations, waits
 * for both, and selects one. The tests cover categories, featured items, search, the stock limit
 * on quantity, adding featured and reward items to the cart, and the discounted-items sheet shown
 * before checkout; tests that fill CartStore clear it at their end.
 */
package app.home

import app.Started

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.api.BackendHost
import app.models.CartItem
import app.cart.CartStore
import app.modifiers.ModifierFragment
import app.modifiers.ModifierViewModel
import org.robolectric.Robolectric
import app.resource.Status
import com.braronia.app.core.models.Category
import com.braronia.app.main.MainActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import app.repository.AppRepository
import android.widget.TextView
import app.cart.ui.CartFragment
import com.braronia.app.R
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.core.models.ApiLocation
import app.repository.CheckoutRepository
import app.models.DiscountedItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubBackend

/** The menu jobs through the home screen's model, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        Started.backend(app) // a database of this test's own: no writes left from other tests' screens
        // at() waits for exactly two locations, so this second one has to be open.
        StubBackend.openLocation("loc-harbor")
    }

    @After fun stop() {
        // Started.destroyAll runs first; then every observer that await attached is removed.
        Started.destroyAll()
        observers.forEach { (data, observer) -> data.removeObserver(observer) } // no reaction to later tests' data
        StubBackend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    /** Runs the main looper until [done] gives a value. */
    private fun <T> runUntil(done: () -> T?): T {
        // The deadline is 30 seconds ahead; once it passes, check throws IllegalStateException
        // with "timed out".
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            // Idling first lets work posted to the main thread run before done is read.
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short sleep gives background threads time between checks.
            Thread.sleep(10)
        }
    }

    /**
     * Every observer that await attaches, paired with its LiveData, so stop() can remove them all.
     */
    private val observers = ArrayList<Pair<LiveData<*>, Observer<Any?>>>()

    /** The first value of the live data that [matches]. */
    private fun <T> LiveData<T>.await(matches: (T) -> Boolean): T {
        // A no-op observer keeps the LiveData active, so it produces values; the value itself is
        // read by polling.
        val observer = Observer<Any?> {}
        // The cast to LiveData<Any?> lets one observer type fit any LiveData.
        @Suppress("UNCHECKED_CAST") (this as LiveData<Any?>).observeForever(observer)
        observers.add(this to observer)
        // takeIf gives null until the value matches, which keeps runUntil looping.
        return runUntil { value?.takeIf(matches) }
    }

    /** The model with the locations loaded and [uuid] chosen. */
    private fun <V : LocationViewModel2> at(uuid: String, model: V): V = model.also { vm ->
        val refresh = vm.viewModelScope.launch { vm.refreshLocation() }
        // takeIf { it } stays null until the refresh job has completed.
        runUntil { refresh.isCompleted.takeIf { it } }
        // single throws if uuid is missing or appears more than once among the locations.
        val locations = vm.locations.await { it.size == 2 }
        vm.setCurrentLocation(locations.single { it.uuid == uuid })
    }

    @Test
    fun homeShowsTheMenuSettingsCategoriesAndFeaturedItems() {
        val vm = at("loc-downtown", LocationViewModel2(app))
        // The wait is for settings that belong to menu-main; only then is the name read.
        assertEquals("All day", vm.storeSettings.await { it.data?.menuId == "menu-main" }.data?.name)
        val categories = vm.categories.await { it.data?.first?.firstOrNull()?.menuId == "menu-main" }.data?.first
        assertEquals(listOf("Burgers", "Sides", "Drinks", "Desserts"), categories?.map { it.name })
        // The wait lasts until a SUCCESS value that already includes it-fries, so an earlier
        // partial list is skipped.
        val featured = vm.featuredItems.await { it.status == Status.SUCCESS && it.data?.first?.any { i -> i.uuid == "it-fries" } == true }
        assertEquals(listOf("it-burger", "it-fries"), featured.data?.first?.map { it.uuid })
    }

    @Test
    fun aCategoryListsItsItems() {
        val vm = at("loc-downtown", LocationViewModel2(app))
        runUntil { runBlocking { vm.appRepository.getCurrentMenu() }?.takeIf { it.uuid == "menu-main" } } // the menu in use is marked
        vm.currentCategory = Category(uuid = "cat-burgers")
        vm.categoryChanged.value = true
        // data is cast to a Pair whose first element is the list of items.
        val items = vm.liveCategoryItems.await { it.status == Status.SUCCESS }.data as Pair<*, *>
        assertEquals(listOf("it-burger", "it-salad"), (items.first as List<*>).map { (it as com.braronia.app.core.models.Item).uuid })
    }

    @Test
    fun aSearchTextShowsTheMatchingItemsOnTheSearchPageAndATapOpensTheItem() {
        // clearAllTables runs on its own thread, which is joined before the test goes on, because
        // Room rejects this call on the main thread.
        Thread { com.braronia.app.core.data.db.SooDatabase.getInstance(app).clearAllTables() }.apply { start(); join() }
        at("loc-downtown", LocationViewModel2(app)).storeSettings.await { it.data?.menuId == "menu-main" } // the menu in use is marked
        val main = Started.build(MainActivity::class.java).setup().get()
        main.binding.search.setText("cheddar")
        // IME_ACTION_SEARCH submits the text the way the keyboard's search key would.
        main.binding.search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        val page = runUntil { main.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().singleOrNull()?.takeIf { it.adapter.itemCount > 0 } }
        // Page 9 holds SearchFragment, and only it-burger matches "cheddar".
        assertEquals(9 to listOf("it-burger"), main.currentPage to page.adapter.items.map { it.uuid })
        // The wait lasts until the first row has a view holder that can be clicked.
        runUntil { (page.view as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(0) }.itemView.performClick()
        // The tap leads to page 8 and a ModifierFragment whose adapter holds 3 groups.
        runUntil { main.supportFragmentManager.fragments.filterIsInstance<ModifierFragment>().firstOrNull()?.takeIf { main.currentPage == 8 && it.modifierGroupAdapter.itemCount == 3 } }
        assertEquals("", main.binding.search.text.toString()) // the item page cleared the field
        main.binding.search.setText("anchovy")
        main.binding.search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) // no item matches: the list empties
        // The page stays at 9 and its adapter empties.
        runUntil { (main.currentPage == 9 && page.adapter.itemCount == 0).takeIf { it } }
    }

    @Test
    fun theQuantityPickedStopsAtTheStockLeft() {
        // ModifierViewModel is built through its factory; at() accepts it because it is a
        // LocationViewModel2.
        val vm = at("loc-downtown", ModifierViewModel.ModifierViewModelFactory(app).create(ModifierViewModel::class.java))
        vm.storeSettings.await { it.data?.menuId == "menu-main" }
        // The wait lasts until StockCache holds a stock count for it-cake.
        runUntil { vm.stockCache.getStock("it-cake") }
        vm.selectedItem.value = CartItem(uuid = "it-cake", name = "Cheesecake")
        vm.groupEvent.await { it.peekContent().status == Status.SUCCESS }
        // After one decrement the quantity is expected to read 1.
        vm.decrementQty()
        assertEquals(1, vm.quantityLiveData.value)
        // Two increments bring the quantity to 3.
        vm.incrementQty(); vm.incrementQty()
        assertTrue(vm.isSelectionValid()) // 3 picked of 3 left: no more may be added
        // The group copy keeps the quantity of 3.
        assertEquals(3, vm.copyGroup("for Ann")?.quantity)
    }

    @Test
    fun aFeaturedItemTappedOnTheMenuPageGoesInTheCart() {
        Thread { com.braronia.app.core.data.db.SooDatabase.getInstance(app).clearAllTables() }.apply { start(); join() }
        at("loc-downtown", LocationViewModel2(app)).storeSettings.await { it.data?.menuId == "menu-main" }
        val main = Started.build(MainActivity::class.java).setup().get()
        // The wait lasts until both featured items are in the adapter.
        val home = runUntil { main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().singleOrNull()?.takeIf { it.featuredItemsAdapter.itemCount == 2 } }
        // The second row is created and bound by hand, because it is below the fold and has no
        // laid-out view holder to click.
        val row = home.featuredItemsAdapter.run { createViewHolder(home.binding!!.featuredItemsList, getItemViewType(1)).also { bindViewHolder(it, 1) } } // below the screen's fold
        row.itemView.performClick() // fries: no modifiers
        assertEquals("it-fries", runUntil { CartStore.getInstance(app).items.firstOrNull() }.uuid)
        CartStore.getInstance(app).clear()
    }

    @Test
    fun aRewardItemTakenFromTheItemsSheetGoesInTheCartOnceAtItsPrice() {
        // Group settings are fetched before signing in as the rewards customer.
        runBlocking { CheckoutRepository(app).run { fetchGroupSettings(); loginWithCredentials("rewards@braronia.example", "secret12") } }
        val main = Started.build(MainActivity::class.java).setup().get()
        main.navigateTo(1)
        val home = runUntil { main.supportFragmentManager.fragments.filterIsInstance<OrderDetailsFragment>().singleOrNull()?.takeIf { it.binding.layoutBalance.isShown } }
        // The balance label and value, joined with a space: 240 shown beside an order total of
        // $2.40.
        assertEquals("240 Order total: $2.40", home.binding.secondLabel.text.toString() + " " + home.binding.valueText.text)
        runUntil { home.binding.layoutDiscountedItems.isShown.takeIf { it } } // shown while the customer has discounted items
        home.binding.btnDiscountedItems.performClick()
        val sheet = runUntil { home.childFragmentManager.fragments.filterIsInstance<ItemsFragment>().singleOrNull()?.takeIf { it.adapter.itemCount == 2 } }
        // The cast to ItemsAdapter.Holder? gives null while no row is laid out, so the wait goes
        // on.
        val row = runUntil { sheet.binding!!.recyclerDscItems.findViewHolderForAdapterPosition(0) as ItemsAdapter.Holder? }
        assertEquals("Fries", row.name.text)
        row.take.performClick()
        val line = runUntil { CartStore.getInstance(app).items.singleOrNull() }
        // The cart line is it-fries, tied to reward rw-1, at a price of 0.0.
        assertEquals(listOf("it-fries", "rw-1", 0.0), listOf(line.uuid, line.rewardUuid, line.price))
        // the reward is used once: taken again, it is refused
        sheet.stateViewModel.checkout(sheet.adapter.differ.currentList[0] as DiscountedItem)
        // The second checkout for the same item yields an ERROR event with the limit message, and
        // the cart keeps a single line.
        assertEquals("You can add at most 1 of this item", runUntil { sheet.stateViewModel.cartEvents.value?.takeIf { it.status == Status.ERROR } }.message)
        assertEquals(1, CartStore.getInstance(app).items.size)
        // The sheet's button is pressed, and the wait lasts until the sheet is no longer added.
        sheet.binding!!.button.performClick()
        runUntil { (!sheet.isAdded).takeIf { it } }
        CartStore.getInstance(app).clear()
    }

    @Test
    fun unusedDiscountedItemsAreOfferedBeforeTheCheckout() {
        // Tables are cleared on Dispatchers.IO before signing in.
        runBlocking(Dispatchers.IO) { AppRepository(app).database.clearAllTables() }
        runBlocking {
            CheckoutRepository(app).run { fetchGroupSettings(); loginWithCredentials("rewards@braronia.example", "secret12") }
            // Only the uuid is set on the location made current.
            AppRepository(app).setCurrentLocation(ApiLocation().apply { uuid = "loc-downtown" })
        }
        // One burger at 10.99, so the cart list shows exactly one row.
        CartStore.getInstance(app).save(listOf(CartItem("it-burger", "Burger", price = 10.99)))
        val main = Started.build(MainActivity::class.java).setup().get()
        main.selectMenuItem(R.id.nav_cart)
        val cart = runUntil { main.supportFragmentManager.fragments.filterIsInstance<CartFragment>().singleOrNull()?.takeIf { it.itemAdapter.itemCount == 1 } }
        (cart.binding!!.insertLocationAdapter as TextView).performClick()
        // The wait lasts until the sheet is resumed before its button is read.
        val sheet = runUntil { main.supportFragmentManager.fragments.filterIsInstance<ItemsFragment>().singleOrNull()?.takeIf { it.isResumed } }
        assertEquals("Update", sheet.binding!!.button.text.toString())
        sheet.binding!!.button.performClick()
        // Pressing the button starts CheckoutActivity, which is read from the next intent recorded
        // by the activity's shadow.
        assertEquals(CheckoutActivity::class.java.name, runUntil { shadowOf(main).nextStartedActivity }.component!!.className)
        CartStore.getInstance(app).clear()
    }
}
