/*
 * Checks the pre-checkout rules: stock limits through StockValidator on a MainViewModel, and the
 * menu's minimum and maximum order amounts as dialogs shown by the cart's checkout button. Each
 * case rewrites the cart through CartStore, then validates or taps again. Setup clears the
 * database and requires group settings to load; teardown destroys activities, clears the store and
 * stops.
 */
package app.checkout

import app.Started.await
import app.Started

import app.cart.CartStore
import app.checkout4.MainViewModel
import app.checkout4.StockValidator
import app.models.CartItem
import app.repository.AppRepository
import app.resource.Failure
import app.resource.Success
import app.util.CurrencyUtils
import com.braronia.app.R
import kotlinx.coroutines.runBlocking
import com.braronia.app.core.models.ApiLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.cart.ui.CartFragment
import com.braronia.app.main.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The checks before checkout (stock, the menu's amounts) on MainActivity's view model, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckoutChecksTest {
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

    /**
     * Each call saves the given list, and the tests call it again to set up the next case.
     */
    private fun cart(vararg items: CartItem) = store.save(items.toList())

    @Test
    fun cartBeyondStockIsRefused() = runBlocking {
        // The view model is built on the application alone, with no activity, and is reused for
        // all three validations.
        val vm = MainViewModel(app)
        // Two lines of 2 cakes are expected to be refused as 4 against a stock of 3; that only
        // holds if lines for the same item are counted together.
        cart(CartItem("it-cake", "Cake", price = 4.5, quantity = 2), CartItem("it-cake", "Cake", price = 4.5, quantity = 2))
        assertEquals("The requested quantity of Cake exceeds the currently available stock (3)", (StockValidator(vm).validate() as Failure).message)
        cart(CartItem("it-salad", "Salad", price = 7.0, quantity = 1))
        assertEquals("Salad is out of stock", (StockValidator(vm).validate() as Failure).message)
        cart(CartItem("it-cake", "Cake", price = 4.5, quantity = 3))
        // A cart of exactly the stock, 3 cakes, passes, so the limit is inclusive.
        assertTrue(StockValidator(vm).validate() is Success<*>)
    }

    @Test
    fun cartCheckoutButtonShowsTheRefusal() {
        // The store's location chosen, as on the start (its checkout settings are read before checkout).
        runBlocking { AppRepository(app).setCurrentLocation(ApiLocation().apply { uuid = "loc-downtown" }) }
        // Two colas at 2.0 make 4.00, below the menu's minimum order amount.
        cart(CartItem("it-cola", "Cola", price = 2.0, quantity = 2))
        val main = Started.build(MainActivity::class.java).setup().get()
        main.selectMenuItem(R.id.nav_cart)
        await { main.supportFragmentManager.fragments.any { it is CartFragment && it.itemAdapter.itemCount == 1 } }
        val page = main.supportFragmentManager.fragments.first { it is CartFragment } as CartFragment
        (page.binding!!.insertLocationAdapter as TextView).performClick()
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // formatCurrency takes cents here, so 500 is the $5.00 minimum, matching the 50000 for
        // $500 below.
        assertEquals(app.getString(R.string.minimum_preorder_transaction_amount_is_current, CurrencyUtils.formatCurrency(500)),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A refused check must not start CheckoutActivity.
        assertNull(shadowOf(main).peekNextStartedActivity())
        cart(CartItem("it-cola", "Cola", price = 300.0, quantity = 2)) // above the menu's maximum ($500)
        (page.binding!!.insertLocationAdapter as TextView).performClick()
        // Waits on the message text rather than only isShowing, because the earlier minimum dialog
        // could still be the latest one when this check runs.
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
            app.getString(R.string.maximum_preorder_transaction_amount_is_current, CurrencyUtils.formatCurrency(50000)) }
    }
}
