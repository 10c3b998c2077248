package app.api

import android.os.Looper
import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.core.data.fetch.ApiResponse
import com.braronia.app.core.data.fetch.ApiSuccessResponse
import com.braronia.app.core.models.User
import models.LocationItem
import models.LoginRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubBackend

/** The app's API client as ApiFactory builds it, against the backend stand-in named by the host setting. */
@RunWith(RobolectricTestRunner::class)
class ApiFactoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
    }

    @After fun stop() {
        StubBackend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    private fun api() = ApiFactory.createWithDefaults(app, BackendHost.url("https://api-v2.merchant-host.example/v2/group-merchants/g1/"))

    /** Off the main thread, as the repositories run calls (the interceptor reads the database). */
    private fun <T> io(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    @Test
    fun loginTokenStoredForTheUserAuthorizesLaterCalls() {
        val api = api()
        assertEquals(401, io { api.getMe().execute() }.code())
        val login = io { api.login(LoginRequest("demo@braronia.example", "secret12")).execute() }.body()!!
        val user = User(active = true, apiToken = login.token).apply { uuid = "u1"; email = "demo@braronia.example" }
        io { SooDatabase.getInstance(app).userCardDao().insertUserAdapter.insert(user) }

        val me = io { api.getMe().execute() }
        assertEquals(200, me.code())
        assertEquals("demo@braronia.example", me.body()!!.email)
        assertEquals(0, io { api.getUnopenedNotificationCount().execute() }.body()!!.count)
    }

    @Test
    fun liveDataEndpointDeliversTheParsedBodyOnce() {
        val live = api().getLocations()
        val seen = ArrayList<ApiResponse<LocationItem>>()
        live.observeForever { seen.add(it) }
        val deadline = System.currentTimeMillis() + 10_000
        while (seen.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val body = (seen.single() as ApiSuccessResponse).body
        assertTrue(body.locations!!.any { it.uuid == "loc-downtown" })
    }
}
