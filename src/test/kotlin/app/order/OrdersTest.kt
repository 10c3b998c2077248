/*
 * Checks that OrderRepository reports the customer's newest order as the last one. @Before starts
 * the backend, loads group settings and logs in through CheckoutRepository, which gives the token
 * that order() sends. order() posts a checkout over OkHttp and returns the "id" field of the JSON
 * reply.
 */
package app.order

import app.Started

import app.api.BackendHost
import app.repository.CheckoutRepository
import app.repository.OrderRepository
import app.resource.Result
import kotlinx.coroutines.runBlocking
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The order pages against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var repo: CheckoutRepository

    @Before fun start() {
        Started.backend(app)
        repo = CheckoutRepository(app)
        // Settings are loaded before the login, and both complete before any test body runs.
        runBlocking {
            repo.fetchGroupSettings()
            repo.loginWithCredentials("demo@braronia.example", "secret12")
        }
    }

    @After fun stop() {
        Started.stop()
    }

    /** Places an order at the current location as the signed-in customer (the checkout page's post). */
    private fun order(item: String): String {
        val body = """{"locationUuid":"loc-downtown","orderType":"pickup","items":[{"uuid":"$item","quantity":1}]}"""
        // The path is appended to the property value as it is, so that value must end with "/".
        val request = Request.Builder().url(System.getProperty(BackendHost.PROPERTY) + "moo-clover/v2/checkout")
            .header("Authorization", "Bearer " + runBlocking { repo.getApiToken() })
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // The status code is not checked; a reply without a body or an "id" fails here.
        return JsonParser.parseString(OkHttpClient().newCall(request).execute().body!!.string()).asJsonObject["id"].asString
    }

    @Test
    fun lastOrderIsTheNewestOfTheCurrentLocation() = runBlocking {
        order("it-burger")
        val newest = order("it-burger")
        // The cast throws if the result is anything other than Result.Success.
        val last = (OrderRepository(app).getLastOrder() as Result.Success).data!!
        assertEquals(newest, last.uuid)
        // The location is the one named in the checkout body.
        assertEquals("loc-downtown", last.locationId)
    }
}
