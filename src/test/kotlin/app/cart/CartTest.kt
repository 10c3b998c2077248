package app.cart

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.api.BackendHost
import app.cart.ui.CartViewModel
import app.data.stock.StockCache
import app.models.CartItem
import app.repository.AppRepository
import app.resource.Success
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.runBlocking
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

/** The cart screen's model over the local cart store, with the current location's stock from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = CartStore.getInstance(app)

    @Before fun start() {
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key")
            .setProjectId("test").build())
        assertTrue(runBlocking { AppRepository(app).fetchGroupSettings() } is Success)
    }

    @After fun stop() {
        store.clear()
        StubBackend.stop()
        System.clearProperty(BackendHost.PROPERTY)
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
}
