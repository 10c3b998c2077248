/*
 * Checks the ordering times that LatestTimeLoader posts to TimeViewModel for "Today". The
 * CheckoutSession settings are set to open from 00:00 to 23:59 at 60-minute steps. The test loads
 * the list while the store is open, then sets isOpenNow to false on the same settings object and
 * loads again.
 */
package app.checkout

import app.cart.TimeViewModel
import app.cart.LatestTimeLoader
import app.checkout3.CheckoutSession
import app.repository.CheckoutRepository
import com.braronia.app.core.models.CheckoutSettings
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** The ordering-time sheet's rule for today. */
@RunWith(RobolectricTestRunner::class)
class CheckoutSheetsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun todaysOrderingTimesAreThoseStillAheadLedByAsapWhileTheStoreIsOpen() {
        val session = CheckoutSession.getInstance(app)
        session.checkoutSettings = Gson().fromJson("{\"openingStatus\": {\"isOpenNow\": true, \"interval\": 60, \"pickupHours\": [\"00:00-23:59\"]}}",
            CheckoutSettings::class.java)
        val model = TimeViewModel(app, CheckoutRepository(app))
        model.searchQuery.value = "Today"
        // The current time in minutes past midnight; for example, 14:30 gives 870.
        val now = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
        // Runs the loader to the end and returns the value posted to latestTime; the !! fails the
        // test if nothing was posted.
        fun load() = runBlocking { LatestTimeLoader(model).load() }.let { model.latestTime.value!! }
        val times = load().times
        assertEquals("ASAP", times[0])
        // The slots are 0, 60, … 1380. Only those later than now are expected, with ASAP in front.
        // At 870 that means 900 through 1380, nine slots, so the list has ten entries.
        assertEquals((0 until 1439 step 60).count { it > now }, times.size - 1)
        session.checkoutSettings.openingStatus!!.isOpenNow = false
        assertFalse("ASAP" in load().times)
    }
}
