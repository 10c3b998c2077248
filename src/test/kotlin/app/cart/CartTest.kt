package app.cart

import app.Started.await
import app.Started

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.cart.ui.CartViewModel
import app.data.stock.StockCache
import app.models.CartItem
import app.repository.AppRepository
import app.resource.Success
import kotlinx.coroutines.runBlocking
import com.braronia.app.core.models.ApiLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.CartFragment
import app.cart.ui.CartObserver
import com.braronia.app.R
import com.braronia.app.main.MainActivity

/** The cart screen's model over the local cart store, with the current location's stock from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = CartStore.getInstance(app)

    @Before fun start() {
        Started.backend(app)
        // A first start: no tables left from earlier tests (a signed-out user's cleared menus).
        runBlocking(kotlinx.coroutines.Dispatchers.IO) { AppRepository(app).database.clearAllTables() }
        assertTrue(runBlocking { AppRepository(app).fetchGroupSettings() } is Success)
    }

    @After fun stop() {
        Started.destroyAll()
        store.clear()
        Started.stop()
    }

    /** Wired as the view model factory's cart kind does. */
    private fun viewModel() = CartViewModel(app).apply {
        repository = AppRepository(app); state = MutableLiveData(); cartStore = store; stockCache = StockCache.getInstance(app)
        _cartItems = MutableLiveData(); cartItems = _cartItems; _totals = MutableLiveData(); totals = _totals
        store.addListener(this)
    }

    @Test
    fun quantitiesChangeWithinStockAndItemsGo() = runBlocking {
        store.save(listOf(CartItem("it-cake", "Cake", price = 4.5, quantity = 3), CartItem("it-burger", "Burger", price = 10.99, quantity = 1)))
        val vm = viewModel()
        vm.loadStock(store.items)
        vm.addItem(0, store.items[0]) // the location has 3 cakes
        assertEquals("you can't add more, out of stock", vm.messages.value)
        assertEquals(3, store.quantityOf("it-cake"))
        vm.addItem(1, store.items[1])
        assertEquals(2, store.quantityOf("it-burger"))
        vm.decrementItem(1, store.items[1])
        vm.decrementItem(1, store.items[1]) // never below one
        assertEquals(1, store.quantityOf("it-burger"))
        vm.removeItem(0)
        assertEquals(listOf("it-burger"), store.items.map { it.uuid })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1099L, vm.totals.value)
        store.clear()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vm.cartItems.value!!.isEmpty())
    }

    private fun confirm() {
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun cartPageChangesItemsClearsAndGoesToCheckout() {
        store.save(listOf(CartItem("it-cake", "Cake", price = 4.5, quantity = 1), CartItem("it-burger", "Burger", price = 10.99, quantity = 1)))
        // The store's location chosen, as on the start (its checkout settings are read before checkout).
        runBlocking { AppRepository(app).setCurrentLocation(ApiLocation().apply { uuid = "loc-downtown" }) }
        val main = Started.build(MainActivity::class.java).setup().get()
        main.selectMenuItem(R.id.nav_cart)
        await { main.supportFragmentManager.fragments.any { it is CartFragment && it.itemAdapter.itemCount == 2 } }
        val page = main.supportFragmentManager.fragments.first { it is CartFragment } as CartFragment
        val list = page.binding!!.locationCurrentQuery as RecyclerView
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        row(0).findViewById<TextView>(R.id.cart_item_plus).performClick()
        await { store.quantityOf("it-cake") == 2 }
        row(1).findViewById<TextView>(R.id.cart_item_remove).performClick()
        confirm()
        await { page.itemAdapter.itemCount == 1 }
        assertEquals("2", (row(0).findViewById<TextView>(R.id.cart_item_quantity)).text.toString())
        page.binding!!.run { assertEquals(listOf("$9.00", "$9.00"), listOf(subtotalValue.text, totalValue.text).map { it.toString() }) } // the totals rows follow the cart
        (page.binding!!.insertLocationAdapter as TextView).performClick()
        await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(com.braronia.app.checkout.CheckoutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        (page.binding!!.deleteMenusQuery as TextView).performClick()
        confirm()
        await { page.itemAdapter.itemCount == 0 }
        assertEquals(app.getString(R.string.cart_empty), (page.binding!!.menuCurrentQuery as TextView).text.toString())
    }
}
