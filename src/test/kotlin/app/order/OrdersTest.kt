package app.order

import app.Started

import android.os.Looper
import app.api.BackendHost
import app.cart.CartStore
import app.repository.CheckoutRepository
import app.repository.OrderRepository
import app.resource.Resource
import app.resource.Result
import com.braronia.app.core.models.FullOrder
import com.braronia.app.main.MainActivity
import app.home.OrderDetailsFragment
import kotlinx.coroutines.runBlocking
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

/** The order pages against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var repo: CheckoutRepository

    @Before fun start() {
        Started.backend(app)
        repo = CheckoutRepository(app)
        runBlocking {
            repo.fetchGroupSettings()
            repo.loginWithCredentials("demo@braronia.example", "secret12")
        }
    }

    @After fun stop() {
        Started.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(200) { if (done()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertTrue(done())
    }

    /** Places an order at the current location as the signed-in customer (the checkout page's post). */
    private fun order(item: String): String {
        val body = """{"locationUuid":"loc-downtown","orderType":"pickup","items":[{"uuid":"$item","quantity":1}]}"""
        val request = Request.Builder().url(System.getProperty(BackendHost.PROPERTY) + "moo-clover/v2/checkout")
            .header("Authorization", "Bearer " + runBlocking { repo.getApiToken() })
            .post(body.toRequestBody("application/json".toMediaType())).build()
        return JsonParser.parseString(OkHttpClient().newCall(request).execute().body!!.string()).asJsonObject["id"].asString
    }

    @Test
    fun lastOrderIsTheNewestOfTheCurrentLocation() = runBlocking {
        order("it-burger")
        val newest = order("it-burger")
        val last = (OrderRepository(app).getLastOrder() as Result.Success).data!!
        assertEquals(newest, last.uuid)
        assertEquals("loc-downtown", last.locationId)
    }

    @Test
    fun homeShowsTheLastOrderWhoseCardOpensItAndReordersIt() {
        val id = order("it-burger")
        val main = Started.build(MainActivity::class.java).setup().get()
        main.navigateTo(1)
        waitFor { main.supportFragmentManager.fragments.any { it is OrderDetailsFragment && it.isResumed } }
        val home = main.supportFragmentManager.fragments.filterIsInstance<OrderDetailsFragment>().single()
        waitFor { home.binding.layoutLastOrder.isShown }
        home.binding.layoutLastOrder.performClick()
        waitFor { main.supportFragmentManager.findFragmentByTag("order") != null }
        assertEquals(id, (main.supportFragmentManager.findFragmentByTag("order") as OrderDetailFragment).order!!.uuid)
        home.binding.btnReOrder.performClick()
        waitFor { CartStore.getInstance(app).items.map { it.uuid } == listOf("it-burger") }
    }
}
