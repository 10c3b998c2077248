/*
 * Drives the cart page inside MainActivity with items written straight to CartStore and the
 * current location set to loc-downtown, then checks quantity limits, removal, totals, checkout and
 * clearing. Each test seeds the store, builds the activity, opens the cart tab and waits for the
 * adapter to match the seeded count before tapping rows. Setup fetches group settings and wipes
 * the database; teardown destroys activities before clearing the store.
 */
package app.cart

import app.Started.await
import app.Started

import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.cart.ui.CartFragment
import com.braronia.app.R
import com.braronia.app.main.MainActivity

/** The cart screen's model over the local cart store, with the current location's stock from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CartTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * CartStore is a per-app singleton, so items saved here are what the fragment reads, and
     * clear() in stop keeps one test's cart out of the next.
     */
    private val store = CartStore.getInstance(app)

    @Before fun start() {
        Started.backend(app)
        // A first start: no tables left from earlier tests (a signed-out user's cleared menus).
        runBlocking(kotlinx.coroutines.Dispatchers.IO) { AppRepository(app).database.clearAllTables() }
        // Setup fails here, before any screen is built, if group settings cannot be fetched.
        assertTrue(runBlocking { AppRepository(app).fetchGroupSettings() } is Success)
    }

    @After fun stop() {
        Started.destroyAll()
        store.clear()
        Started.stop()
    }

    /** The cart page of MainActivity over [items], at the store's location. */
    private fun cartPage(vararg items: CartItem): Pair<MainActivity, CartFragment> {
        // Saved before the activity is built so the fragment finds the items on its first load.
        store.save(items.toList())
        // The store's location chosen, as on the start (its checkout settings are read before checkout).
        runBlocking { AppRepository(app).setCurrentLocation(ApiLocation().apply { uuid = "loc-downtown" }) }
        val main = Started.build(MainActivity::class.java).setup().get()
        main.selectMenuItem(R.id.nav_cart)
        // Waiting for itemCount to equal the seeded count keeps row() below from looking up view
        // holders that are not bound yet.
        await { main.supportFragmentManager.fragments.any { it is CartFragment && it.itemAdapter.itemCount == items.size } }
        return Pair(main, main.supportFragmentManager.fragments.first { it is CartFragment } as CartFragment)
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the !!
     * turns that into an immediate failure.
     */
    private fun CartFragment.row(i: Int) = (binding!!.locationCurrentQuery as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun quantitiesStayWithinStockAndNeverBelowOne() {
        val (_, page) = cartPage(CartItem("it-cake", "Cake", price = 4.5, quantity = 3), CartItem("it-burger", "Burger", price = 10.99, quantity = 1))
        // Waits until the cake's stock is cached so the plus tap is compared against a known count
        // rather than a missing one.
        await { StockCache.getInstance(app).getStock("it-cake") != null }
        page.row(0).findViewById<TextView>(R.id.cart_item_plus).performClick() // the location has 3 cakes
        await { page.viewModel.messages.value == "you can't add more, out of stock" }
        // With 3 in the cart and 3 in stock, the refused tap leaves the quantity at 3.
        assertEquals(3, store.quantityOf("it-cake"))
        page.row(1).findViewById<TextView>(R.id.cart_item_minus).performClick()
        // Runs the minus click's queued main-thread work before reading the store; a burger at 1
        // must stay at 1.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, store.quantityOf("it-burger"))
    }

    /**
     * Idles first so the confirmation dialog is shown, then accepts it through its positive
     * button.
     */
    private fun confirm() {
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun cartPageChangesItemsClearsAndGoesToCheckout() {
        val (main, page) = cartPage(CartItem("it-cake", "Cake", price = 4.5, quantity = 1), CartItem("it-burger", "Burger", price = 10.99, quantity = 1))
        page.row(0).findViewById<TextView>(R.id.cart_item_plus).performClick()
        await { store.quantityOf("it-cake") == 2 }
        page.row(1).findViewById<TextView>(R.id.cart_item_remove).performClick()
        confirm()
        await { page.itemAdapter.itemCount == 1 }
        assertEquals("2", (page.row(0).findViewById<TextView>(R.id.cart_item_quantity)).text.toString())
        // After removal only 2 cakes at 4.50 remain: subtotal 9.00, and 9.00 × 1.08875 = 9.79875,
        // shown as $9.80.
        page.binding!!.run { assertEquals(listOf("$9.00", "$9.80"), listOf(subtotalValue.text, totalValue.text).map { it.toString() }) } // the totals rows follow the cart (8.875% tax)
        (page.binding!!.insertLocationAdapter as TextView).performClick()
        await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(com.braronia.app.checkout.CheckoutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        (page.binding!!.deleteMenusQuery as TextView).performClick()
        confirm()
        await { page.itemAdapter.itemCount == 0 }
        assertEquals(app.getString(R.string.cart_empty), (page.binding!!.menuCurrentQuery as TextView).text.toString())
    }
}
