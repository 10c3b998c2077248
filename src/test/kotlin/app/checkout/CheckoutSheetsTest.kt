package app.checkout

import android.content.Intent
import app.Started
import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.api.BackendHost
import app.cart.CartStore
import app.cart.TimeViewModel
import app.cart.LatestTimeLoader
import app.checkout4.MainViewModel
import app.checkout4.loadDeliverySettings
import app.checkout3.CheckoutSession
import app.login.CouponListAdapter
import app.models.CartItem
import app.repository.AppRepository
import app.repository.CheckoutRepository
import com.braronia.app.R
import com.braronia.app.checkout.AddressesActivity
import com.braronia.app.checkout.CheckoutActivity
import com.braronia.app.checkout.step_one.StepOneFragment
import com.braronia.app.core.models.ApiLocation
import com.braronia.app.checkout.coupon.CouponsFragment
import com.braronia.app.checkout.orderingtime.OrderingTimeFragment
import com.braronia.app.user.address.list.AddressesFragment
import com.braronia.app.core.models.CheckoutSettings
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.AccountRepository
import stubs.StubBackend
import x3.AddressesFragmentAction
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The checkout's sheets: the coupons (job 4, from step one's coupon panel) and the ordering time (job 3). */
@RunWith(RobolectricTestRunner::class)
class CheckoutSheetsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(done: () -> Boolean) =
        repeat(400) { if (!done()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

    private fun click(list: RecyclerView, position: Int, id: Int = 0) {
        list.measure(0, 0); list.layout(0, 0, 1080, 2400)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) row else row.findViewById<android.view.View>(id)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun orderingTimeSheetListsTheLocationsDaysAndTimesAndSetsTheChosenOne() = runBlocking {
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        try {
            AppRepository(app).fetchGroupSettings()
            // the location's checkout settings reach the session as before checkout
            MainViewModel(app).loadDeliverySettings()
            shadowOf(Looper.getMainLooper()).idle()
            val session = CheckoutSession.getInstance(app)
            // opened as the addresses screen at checkout does when the delivery time must change
            val activity = Robolectric.buildActivity(AddressesActivity::class.java, Intent(app, AddressesActivity::class.java).putExtra("extra_checkout", true)).setup().get()
            val host = activity.supportFragmentManager.findFragmentById(R.id.addresses_nav_host) as NavHostFragment
            AddressesFragmentAction(host.childFragmentManager.primaryNavigationFragment as AddressesFragment, 1).invoke()
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = host.childFragmentManager.fragments.first { it is OrderingTimeFragment } as OrderingTimeFragment
            // pickup hours: a day without hours (the day after tomorrow) is left out
            waitFor { sheet.daysAdapter.itemCount == 6 }
            val tomorrow = SimpleDateFormat("EEE, MMM dd", Locale.getDefault()).format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.time)
            assertEquals(listOf("Today", tomorrow), sheet.daysAdapter.items.take(2))
            click(sheet.binding!!.firstGuideRecycler, 1)
            // tomorrow 11:00-13:00 every 30 minutes
            waitFor { sheet.timesAdapter.itemCount == 4 }
            assertEquals(listOf("11:00AM", "11:30AM", "12:00PM", "12:30PM"), sheet.timesAdapter.items)
            click(sheet.binding!!.secondGuideRecycler, 2)
            sheet.binding!!.actionButton.performClick()
            waitFor { !sheet.isAdded }
            assertFalse(sheet.isAdded)
            assertEquals(tomorrow, session.checkoutSettings.openingStatus!!.dayLabel)
            assertEquals("12:00PM", session.checkoutSettings.openingStatus!!.time)
        } finally {
            StubBackend.stop()
            System.clearProperty(BackendHost.PROPERTY)
        }
    }

    @Test
    fun todaysOrderingTimesAreThoseStillAheadLedByAsapWhileTheStoreIsOpen() {
        val session = CheckoutSession.getInstance(app)
        session.checkoutSettings = Gson().fromJson("{\"openingStatus\": {\"isOpenNow\": true, \"interval\": 60, \"pickupHours\": [\"00:00-23:59\"]}}",
            CheckoutSettings::class.java)
        val model = TimeViewModel(app, CheckoutRepository(app))
        model.searchQuery.value = "Today"
        val now = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
        fun load() = runBlocking { LatestTimeLoader(model).load() }.let { model.latestTime.value!! }
        val times = load().times
        assertEquals("ASAP", times[0])
        assertEquals((0 until 1439 step 60).count { it > now }, times.size - 1)
        session.checkoutSettings.openingStatus!!.isOpenNow = false
        assertFalse("ASAP" in load().times)
    }
}
