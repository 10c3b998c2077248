/*
 * Exercises the cart checks in CheckoutSession under Robolectric: the minimum and maximum amounts,
 * whether a coupon is accepted, and which order types and cap setSettings leaves. Each test fills
 * CartStore through cart(), then calls validateAmounts, validateCoupon or setSettings and checks
 * the result type or message. clear() empties the store after every test, so no test finds another
 * test's cart. The session comes from getInstance, so each test assigns the checkoutSettings it
 * needs before using them.
 */
package app.checkout

import app.cart.CartStore
import app.checkout3.CheckoutSession
import app.models.CartItem
import app.models.Discount2
import app.resource.Failure
import app.resource.Success
import app.models.ServiceConfig
import app.util.CurrencyUtils
import com.braronia.app.R
import com.braronia.app.core.models.CheckoutSettings
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ordertype.BelowMinAmount
import ordertype.MaxAmountExceeded
import ordertype.OrderTypeValid
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The checks the checkout makes on the cart: the location's amounts and a coupon's worth. */
@RunWith(RobolectricTestRunner::class)
class CheckoutSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val session = CheckoutSession.getInstance(app)

    /**
     * Replaces the cart with one burger priced at cents / 100.0, so 400 becomes 4.0 and 60000
     * becomes 600.0. The limits given to validateAmounts are in cents, on the same scale, so 400
     * falls under a 500 minimum.
     */
    private fun cart(cents: Long) = CartStore.getInstance(app).save(listOf(CartItem("it-burger", "Burger", price = cents / 100.0, quantity = 1)))

    /**
     * Runs after every test, so a saved cart never carries over to the next one.
     */
    @After fun clear() = CartStore.getInstance(app).clear()

    @Test
    fun amountsOutsideTheLocationRangeAreRefused() {
        // A cart of 400 against a range of 500 to 50000 falls below the floor.
        cart(400)
        val below = session.validateAmounts(500, 50000)
        assertTrue(below is BelowMinAmount)
        // The expected message contains the minimum, formatted by CurrencyUtils.
        assertEquals(app.getString(R.string.minamount_failure, CurrencyUtils.formatCurrency(500)), below.message)
        // 60000 is above the 50000 ceiling.
        cart(60000)
        assertTrue(session.validateAmounts(500, 50000) is MaxAmountExceeded)
        // no maximum set
        assertTrue(session.validateAmounts(500, 0) is OrderTypeValid)
    }

    @Test
    fun couponWorthMoreThanTheCartIsRefused() {
        // With default settings, coupons are off, so validateCoupon fails with coupons_disabled.
        session.checkoutSettings = CheckoutSettings()
        assertEquals(app.getString(R.string.coupons_disabled), (session.validateCoupon(Discount2(code = "FIVEOFF")) as Failure).message)
        // Coupons are switched on by parsing JSON into CheckoutSettings.
        session.checkoutSettings = Gson().fromJson("{\"useCoupons\": true}", CheckoutSettings::class.java)
        cart(400)
        // A null coupon fails with coupon_not_found.
        assertEquals(app.getString(R.string.coupon_not_found), (session.validateCoupon(null) as Failure).message)
        // Against the 400 cart, a coupon worth 500 is refused and the one worth 300 on the next
        // line is accepted; coupon amounts use the same cents as cart().
        assertTrue(session.validateCoupon(Discount2(code = "FIVEOFF").apply { amount = 500 }) is Failure)
        assertTrue(session.validateCoupon(Discount2(code = "FIVEOFF").apply { amount = 300 }) is Success<*>)
    }

    @Test
    fun pricingWithoutOrderTypesKeepsTheLocationsTypesAndItsCap() {
        // The pricing config caps orders at 50000 and lists no order types, so the types asserted
        // below must come from the settings.
        val pricing = Gson().fromJson("{\"maxAmount\": 50000, \"orderTypes\": []}", ServiceConfig::class.java)
        val settings = Gson().fromJson("{\"orderTypes\": [{\"uuid\": \"ot-pickup\", \"label\": \"Pickup\"}, " +
            "{\"uuid\": \"ot-delivery\", \"label\": \"Delivery\", \"isDelivery\": true}]}", CheckoutSettings::class.java)
        // Dispatchers.Unconfined starts any work launched in this scope on the calling thread, so
        // the results can be read right after the call.
        session.setSettings(CoroutineScope(Dispatchers.Unconfined), pricing, false, null, null, settings)
        // The !! makes the test fail if no order types were set.
        val types = session.availableOrderTypes!!
        assertEquals(listOf("Pickup", "Delivery"), types.map { it.label })
        // the order type gives no maximum: the location's applies
        assertEquals(50000L, session.getMaxAmount(types[0]))
    }
}
