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
    fun deliveryShowsTheAddressPickedInTheAddressesScreen() {
        val repo = AccountRepository(app)
        assertTrue(runBlocking { repo.loginWithCredentials("demo@braronia.example", "secret12") } is Success)
        val chosen = (runBlocking { repo.updateAddress(Address(address = "1 First Street", city = "New York", state = "NY", zipCode = "10007", lat = "40.7130", lng = "-74.0070")) } as Success).data!!
        val activity = checkout()
        val step = stepOne(activity)
        val list = step.binding.listView as RecyclerView
        await { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals("Delivery", (list.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text.toString())
        assertEquals(View.VISIBLE, step.binding.fifthSection.visibility) // the location takes tips
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        await { step.binding.secondSection.visibility == View.VISIBLE }
        step.binding.secondSection.performClick()
        val started = shadowOf(step.requireActivity()).nextStartedActivityForResult
        assertEquals(AddressesActivity::class.java.name, started.intent.component!!.className)
        val addresses = Started.build(AddressesActivity::class.java, started.intent).setup().get()
        val page = (addresses.supportFragmentManager.findFragmentById(R.id.addresses_nav_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as AddressesFragment
        val rows = page.binding!!.recyclerView
        await { rows.childCount == 1 }
        rows.getChildAt(0).performClick()
        await { addresses.isFinishing }
        // the card shows it, and the checkout's delivery estimate for it passes (a refused one drops it)
        await { (step.viewModel.phoneUpdate.value?.data?.second as Address?)?.id == chosen.id }
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(View.VISIBLE, step.binding.secondLabel.visibility)
        assertEquals(View.GONE, step.binding.firstLabel.visibility)
        assertEquals(chosen.id, CheckoutSession.getInstance(app).address!!.id)
    }

}
