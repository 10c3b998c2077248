/*
 * Checks that the API client from ApiFactory.createWithDefaults, pointed at a group-merchant base
 * URL, turns the locations call into a LiveData that delivers one parsed success. Started.backend
 * runs before the test and Started.stop after it.
 */
package app.api

import app.Started
import android.os.Looper
import com.braronia.app.core.data.fetch.ApiResponse
import com.braronia.app.core.data.fetch.ApiSuccessResponse
import models.LocationItem
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's API client as ApiFactory builds it, against the backend stand-in named by the host setting. */
@RunWith(RobolectricTestRunner::class)
class ApiFactoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        Started.backend(app)
    }

    @After fun stop() {
        Started.stop()
    }

    /**
     * Each call builds a new client from the app context and the given base URL, so every test
     * gets its own.
     */
    private fun api() = ApiFactory.createWithDefaults(app, BackendHost.url("https://api-v2.merchant-host.example/v2/group-merchants/g1/"))

    @Test
    fun liveDataEndpointDeliversTheParsedBodyOnce() {
        val live = api().getLocations()
        val seen = ArrayList<ApiResponse<LocationItem>>()
        // LiveData hands values to observers on the main thread, so nothing is added to seen until
        // the paused main looper is idled in the loop below.
        live.observeForever { seen.add(it) }
        // Polls every 20 ms for up to 10 seconds; if nothing arrives, single() below fails on the
        // empty list.
        val deadline = System.currentTimeMillis() + 10_000
        while (seen.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // single() also fails if the observer was called twice, which is how "once" is checked; a
        // failure response fails the cast.
        val body = (seen.single() as ApiSuccessResponse).body
        assertTrue(body.locations!!.any { it.uuid == "loc-downtown" })
    }
}
