package app.checkout

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.api.BackendHost
import app.cart.CartStore
import app.checkout3.CheckoutSession
import app.models.CartItem
import app.models.Discount2
import app.repository.AppRepository
import app.resource.Failure
import app.resource.Success
import app.util.CurrencyUtils
import com.braronia.app.R
import com.braronia.app.checkout.loyalty.LoyaltyFragment
import com.braronia.app.core.models.CheckoutSettings
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import ordertype.BelowMinAmount
import ordertype.MaxAmountExceeded
import ordertype.OrderTypeValid
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubBackend

/** The checks the checkout makes on the cart: the location's amounts and a coupon's worth. */
@RunWith(RobolectricTestRunner::class)
class CheckoutSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val session = CheckoutSession.getInstance(app)

    private fun cart(cents: Long) = CartStore.getInstance(app).save(listOf(CartItem("it-burger", "Burger", price = cents / 100.0, quantity = 1)))

    @After fun clear() = CartStore.getInstance(app).clear()

    @Test
    fun amountsOutsideTheLocationRangeAreRefused() {
        cart(400)
        val below = session.validateAmounts(500, 50000)
        assertTrue(below is BelowMinAmount)
        assertEquals(app.getString(R.string.minamount_failure, CurrencyUtils.formatCurrency(500)), below.message)
        cart(60000)
        assertTrue(session.validateAmounts(500, 50000) is MaxAmountExceeded)
        // no maximum set
        assertTrue(session.validateAmounts(500, 0) is OrderTypeValid)
    }

    @Test
    fun couponWorthMoreThanTheCartIsRefused() {
        session.checkoutSettings = Gson().fromJson("{\"useCoupons\": true}", CheckoutSettings::class.java)
        cart(400)
        assertEquals(app.getString(R.string.coupon_not_found), (session.validateCoupon(null) as Failure).message)
        assertTrue(session.validateCoupon(Discount2(code = "FIVEOFF").apply { amount = 500 }) is Failure)
        assertTrue(session.validateCoupon(Discount2(code = "FIVEOFF").apply { amount = 300 }) is Success<*>)
    }

    @Test
    fun pointsRedeemedOnTheLoyaltySheetAreUsedByTheSession() = runBlocking {
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        try {
            AppRepository(app).fetchGroupSettings()
            cart(2000)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val sheet = LoyaltyFragment()
            sheet.show(activity.supportFragmentManager, null)
            shadowOf(Looper.getMainLooper()).idle()
            // the most points the order may use (500 points are worth 5.00 of the 20.00)
            repeat(400) { if (sheet.viewModel.bestResult.value == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
            sheet.binding!!.edtPoints.setText("300")
            repeat(400) { if (sheet.viewModel.currentScore != 300) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
            sheet.binding!!.primaryButton.performClick()
            repeat(400) { if (sheet.isAdded) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
            assertFalse(sheet.isAdded)
            assertEquals(300, session.pointsUsed)
        } finally {
            StubBackend.stop()
            System.clearProperty(BackendHost.PROPERTY)
        }
    }
}
