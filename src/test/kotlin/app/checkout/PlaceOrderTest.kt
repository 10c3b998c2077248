package app.checkout

import app.Started

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.cart.CartStore
import app.cart.OrderDetailFragment
import app.checkout3.CheckoutSession
import app.models.CartItem
import com.braronia.app.core.models.ApiLocation
import app.repository.AppRepository
import app.repository.OrderRepository
import app.repository.CheckoutRepository
import summary.SummaryViewModel
import summary.TipAdapter
import app.payment.PaymentType
import app.resource.Success
import app.util.CurrencyUtils
import com.braronia.app.R
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.checkout.special_instructions.SpecialInstructionFragment
import com.braronia.app.checkout.summary.SummaryFragment
import com.braronia.app.checkout.step_one.StepOneFragment
import com.braronia.app.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.AccountRepository
import java.time.Duration

/** The checkout's last steps from CheckoutActivity against the backend stand-in: special instructions, the summary and placing the order. */
@RunWith(RobolectricTestRunner::class)
class PlaceOrderTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    private lateinit var checkout: CheckoutActivity

    @Before fun start() {
        Started.backend(app)
        runBlocking(kotlinx.coroutines.Dispatchers.IO) { AppRepository(app).database.clearAllTables() }
        assertTrue(runBlocking { AppRepository(app).fetchGroupSettings() } is Success)
        assertTrue(runBlocking { AccountRepository(app).loginWithCredentials("demo@braronia.example", "secret12") } is Success)
        runBlocking { AppRepository(app).setCurrentLocation(ApiLocation().apply { uuid = "loc-downtown" }) }
        CartStore.getInstance(app).save(listOf(CartItem("it-burger", "Burger", price = 10.99, quantity = 2)))
        // From the cart page's checkout button, through the checks, to the checkout.
        main = Started.build(MainActivity::class.java).setup().get()
        main.selectMenuItem(R.id.nav_cart)
        await { main.supportFragmentManager.fragments.any { it is app.cart.ui.CartFragment && it.itemAdapter.itemCount == 1 } }
        val cart = main.supportFragmentManager.fragments.first { it is app.cart.ui.CartFragment } as app.cart.ui.CartFragment
        (cart.binding!!.insertLocationAdapter as TextView).performClick()
        val intent = await { shadowOf(main).peekNextStartedActivityForResult() }
        checkout = Started.build(CheckoutActivity::class.java, intent.intent).setup().get()
    }

    @After fun stop() {
        Started.destroyAll()
        CartStore.getInstance(app).clear()
        Started.stop()
    }

    private fun <T> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private inline fun <reified T : Fragment> step(): T? =
        (checkout.supportFragmentManager.findFragmentById(2131362118) as NavHostFragment).childFragmentManager.fragments.firstOrNull { it is T } as T?

    @Test
    fun summaryPlacesTheOrderAndTheCheckoutReturnsIt() {
        CheckoutSession.getInstance(app).selectCashPayment()
        checkout.navController.navigate(R.id.summaryFragment)
        val summary = await { step<SummaryFragment>()?.takeIf { it.binding.totalAmount.text.isNotEmpty() } }
        assertEquals(CurrencyUtils.formatCurrency(2198), summary.binding.subtotalAmount.text.toString())
        summary.binding.btnPlaceOrder.performClick()
        val sheet = await { step<OrderDetailFragment>()?.takeIf { it.binding != null } }
        val order = sheet.order!!
        assertEquals(CurrencyUtils.formatCurrency(order.total), sheet.binding!!.buttonContainer.text.toString())
        // the order placed empties the cart
        assertTrue(CartStore.getInstance(app).getCartItems().isEmpty())
        sheet.binding!!.firstButton.performClick()
        await { checkout.isFinishing.takeIf { it } }
        val result = shadowOf(checkout).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).resultCode)
        assertEquals(order.id, result.getStringExtra("extra_order"))
        assertEquals(order.id, (runBlocking { OrderRepository(app).getLastOrder() } as Success).data!!.uuid)
    }

    @Test
    fun summaryTipOptionsChangeTheTotal() {
        // tips are offered for a card payment
        val session = CheckoutSession.getInstance(app)
        session.selectedPayment = session.paymentMethods.first { it.type == PaymentType.creditcard }
        checkout.navController.navigate(R.id.summaryFragment)
        val summary = await { step<SummaryFragment>()?.takeIf { it.binding.totalAmount.text.isNotEmpty() && it.binding.tipsRecycler.childCount == 3 } }
        val tips = summary.binding.tipsRecycler.adapter as TipAdapter
        assertEquals(listOf(10.0, 15.0, 20.0), tips.items.map { it.first })
        val total = session.grandTotal
        summary.binding.tipsRecycler.getChildAt(1).performClick()
        await { summary.binding.totalAmount.text.toString().takeIf { it == CurrencyUtils.formatCurrency(total + 359) } }
        assertEquals(359L, session.tip) // 15% of the order's $23.93
    }

}
