package app.checkout

import app.Started
import app.cart.CartStore
import app.models.CartItem
import app.repository.AppRepository
import app.repository.CheckoutRepository
import app.resource.Failure
import app.resource.Status
import app.resource.Success
import kotlinx.coroutines.runBlocking
import models.DeliveryRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.AccountRepository

/** The checkout calls (coupon, placing the order) as the app's repositories make them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheckoutRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() = runBlocking {
        Started.backend(app)
        // the merchant's one enabled location becomes the current one
        assertTrue(AppRepository(app).fetchGroupSettings() is Success)
        assertTrue(AccountRepository(app).loginWithCredentials("demo@braronia.example", "secret12") is Success)
    }

    @After fun stop() {
        CartStore.getInstance(app).clear()
        Started.stop()
    }

    @Test
    fun unknownCouponIsRefused() = runBlocking {
        val repo = CheckoutRepository(app)
        assertTrue(repo.applyCoupon("NOPE") is Failure)
        assertEquals("FIVEOFF", (repo.applyCoupon("FIVEOFF") as Success).data!!.code)
    }

    @Test
    fun placedOrderTakesItsItemsFromStock() = runBlocking {
        val cart = CartStore.getInstance(app)
        cart.save(listOf(CartItem("it-burger", "Burger", price = 10.99, quantity = 2)))
        val location = CheckoutRepository(app).getCurrentLocation()!!.uuid
        val placed = CheckoutRepository(app).validateDelivery(DeliveryRequest(location, "pickup", cart.getCartItems(), amount = cart.getCartTotal()))
        assertEquals(Status.SUCCESS, placed.status)
        assertTrue(placed.data!!.id!!.isNotEmpty())
        assertEquals(48L, (AppRepository(app).fetchStockElement("it-burger") as Success).data!!.stock)
    }
}
