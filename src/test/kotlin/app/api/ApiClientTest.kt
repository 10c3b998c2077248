package app.api

import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.core.models.User
import com.google.gson.JsonParser
import okhttp3.HttpUrl.Companion.toHttpUrl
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
import stubs.StubBackend

/** The API client's request side against the backend stand-in, with the host setting pointed at it. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var base: String

    @Before fun start() {
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        base = BackendHost.url("https://api-v2.merchant-host.example/v2/group-merchants/test-group/")
    }

    @After fun stop() {
        StubBackend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    /** Off the main thread, as the repositories run calls (the interceptor reads the database). */
    private fun get(client: OkHttpClient, path: String): Pair<Int, String> {
        var result: Pair<Int, String>? = null
        Thread { result = client.newCall(Request.Builder().url(base + path).build()).execute().use { it.code to it.body!!.string() } }
            .apply { start(); join() }
        return result!!
    }

    @Test
    fun settingMovesEachHostToTheStubAndKeepsItsPath() {
        assertEquals(BackendHost.value!!.toHttpUrl().port, base.toHttpUrl().port)
        assertEquals(true, base.endsWith("/v2/group-merchants/test-group/"))
        assertEquals(true, BackendHost.isApiHost(base.toHttpUrl().host, "api-v2.merchant-host.example"))
        System.clearProperty(BackendHost.PROPERTY)
        assertEquals("https://api.shop.example/v2/public/", BackendHost.url("https://api.shop.example/v2/public/"))
        assertEquals(true, BackendHost.isApiHost("api-v2.merchant-host.example", "api-v2.merchant-host.example"))
    }

    @Test
    fun storedTokenIsSentAsBearerHeader() {
        val client = OkHttpClient.Builder().cookieJar(ApiCookieJar()).addInterceptor(AuthInterceptor(app)).build()
        assertEquals(401, get(client, "customers/me").first)

        val login = OkHttpClient().newCall(Request.Builder().url(base + "customers/login")
            .post("""{"email":"demo@braronia.example","password":"secret12"}""".toRequestBody("application/json".toMediaType()))
            .build()).execute().use { it.body!!.string() }
        val token = JsonParser.parseString(login).asJsonObject["token"].asString
        val user = User(active = true, apiToken = token).apply { uuid = "u1"; email = "demo@braronia.example" }
        Thread { SooDatabase.getInstance(app).userCardDao().insertUserAdapter.insert(user) }.apply { start(); join() }

        val (code, me) = get(client, "customers/me")
        assertEquals(200, code)
        assertEquals("demo@braronia.example", JsonParser.parseString(me).asJsonObject["email"].asString)
    }
}
