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

/** The checkout's sheets: the coupons (job 4, from step one's coupon panel) and the ordering time's rule for today (job 3). */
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
    fun couponPickedOnTheSheetIsCheckedWithTheServerAndApplied() = runBlocking {
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        try {
            if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
            AppRepository(app).fetchGroupSettings()
            AccountRepository(app).loginWithCredentials("demo@braronia.example", "secret12")
            CartStore.getInstance(app).save(listOf(CartItem("it-burger", "Burger", price = 10.99, quantity = 2)))
            AppRepository(app).setCurrentLocation(ApiLocation().apply { uuid = "loc-downtown" })
            // the location's checkout settings (coupons on) reach the session as before checkout
            MainViewModel(app).loadDeliverySettings()
            shadowOf(Looper.getMainLooper()).idle()
            val session = CheckoutSession.getInstance(app)
            // opened from step one's coupon panel
            val activity = Started.build(CheckoutActivity::class.java).setup().get()
            val host = activity.supportFragmentManager.findFragmentById(R.id.checkout_nav_host)!!
            (host.childFragmentManager.fragments.first() as StepOneFragment).binding.toggleSet.container.performClick()
            waitFor { host.childFragmentManager.fragments.any { it is CouponsFragment } }
            val sheet = host.childFragmentManager.fragments.first { it is CouponsFragment } as CouponsFragment
            val list = sheet.getRootView().findViewById<RecyclerView>(R.id.swipe_refresh_layout)
            val adapter = list.adapter as CouponListAdapter
            waitFor { adapter.itemCount == 3 }
            fun pick(code: String) = click(list, adapter.coupons.indexOfFirst { it.code == code }, R.id.action_button)
            // the server no longer takes the expired code: refused with the app's words, nothing applied
            pick("OLD2020")
            waitFor { sheet.snackbar != null }
            assertEquals(app.getString(R.string.coupon_check_error),
                sheet.snackbar!!.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
            assertNull(session.coupon)
            pick("FIVEOFF")
            waitFor { !sheet.isAdded }
            assertFalse(sheet.isAdded)
            assertEquals("FIVEOFF", session.coupon!!.code)
            assertEquals(500L, session.getCouponDiscount())
        } finally {
            Started.destroyAll()
            CheckoutSession.getInstance(app).apply { selectedOrderType = null; address = null; selectedPayment = null }
            CartStore.getInstance(app).clear()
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
