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
