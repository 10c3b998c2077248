package app.checkout

import app.Started.await
import app.Started
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.checkout3.CheckoutSession
import com.braronia.app.checkout.AddressesActivity
import com.braronia.app.core.models.Address
import com.braronia.app.user.address.list.AddressesFragment
import repository.AccountRepository
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartStore
import app.cart.ui.CartFragment
import app.models.CartItem
import app.repository.AppRepository
import app.resource.Success
import com.braronia.app.R
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.checkout.step_one.StepOneFragment
import com.braronia.app.core.models.ApiLocation
import com.braronia.app.main.MainActivity
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog
import com.braronia.app.checkout.info.InfoFragment
import org.junit.Assert.assertNull

/** Checkout step one, opened from the cart page's checkout button against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StepOneTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = CartStore.getInstance(app)

    @Before fun start() {
        Started.backend(app)
        runBlocking(kotlinx.coroutines.Dispatchers.IO) { AppRepository(app).database.clearAllTables() }
        assertTrue(runBlocking { AppRepository(app).fetchGroupSettings() } is Success)
    }

    @After fun stop() {
        Started.destroyAll()
        CheckoutSession.getInstance(app).apply { selectedOrderType = null; address = null }
        store.clear()
        Started.stop()
    }

    /** The cart's checkout button, as a customer taps it: the checkout activity it asks for (request 11), started. */
    private fun checkout(): CheckoutActivity {
        store.save(listOf(CartItem("it-burger", "Burger", price = 10.99, quantity = 2)))
        runBlocking { AppRepository(app).setCurrentLocation(ApiLocation().apply { uuid = "loc-downtown" }) }
        val main = Started.build(MainActivity::class.java).setup().get()
        main.selectMenuItem(R.id.nav_cart)
        await { main.supportFragmentManager.fragments.any { it is CartFragment && it.itemAdapter.itemCount == 1 } }
        val page = main.supportFragmentManager.fragments.first { it is CartFragment } as CartFragment
        (page.binding!!.insertLocationAdapter as TextView).performClick()
        await { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(11, started.requestCode)
        return Started.build(CheckoutActivity::class.java, started.intent).setup().get()
    }

    private fun stepOne(activity: CheckoutActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.checkout_nav_host)!!.childFragmentManager.fragments.first() as StepOneFragment

    @Test
    fun guestContactDetailsAreKeptForTheOrderAndABadPhoneIsRefused() {
        val session = CheckoutSession.getInstance(app)
        session.user = null
        val activity = checkout()
        stepOne(activity).binding.secondValue.performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.checkout_nav_host)!!
        await { host.childFragmentManager.fragments.firstOrNull() is InfoFragment }
        val form = host.childFragmentManager.fragments.first() as InfoFragment
        await { form.viewModel.user.isInitialized }
        val b = form.binding
        b.edtFirstName.setText("Ada")
        b.edtLastName.setText("Lovelace")
        b.edtEmail.setText("ada@braronia.example")

        b.edtPhone.setText("x1")
        b.primaryButton.performClick()
        val refusal = app.getString(R.string.phone_invalid)
        await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == refusal }
        assertNull(session.user)

        b.edtPhone.setText("+1 555 555 0142")
        b.primaryButton.performClick()
        await { session.user != null }
        val guest = session.user!!
        assertEquals(listOf("Ada", "Lovelace", "ada@braronia.example", "+1 555 555 0142"),
            listOf(guest.firstName, guest.lastName, guest.email, guest.phone))
    }
}
