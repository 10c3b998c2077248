package stubs

import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The backend stand-in answers over plain HTTP: login gives a token that authorizes later calls. */
@RunWith(RobolectricTestRunner::class)
class StubBackendTest {
    private val http = OkHttpClient()
    private val api = StubBackend.start() + "v2/group-merchants/test-group/"

    @After fun stop() = StubBackend.stop()

    private fun call(method: String, path: String, body: String? = null, token: String? = null) =
        http.newCall(Request.Builder().url(api + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }.build()).execute()
            .use { it.code to it.body!!.string() }

    @Test
    fun loginTokenAuthorizesAddressCalls() {
        assertEquals(401, call("GET", "customers/me").first)
        assertEquals(401, call("POST", "customers/login", """{"email":"demo@braronia.example","password":"wrong!"}""").first)

        val (code, login) = call("POST", "customers/login", """{"email":"demo@braronia.example","password":"secret12"}""")
        assertEquals(200, code)
        val token = JsonParser.parseString(login).asJsonObject["token"].asString

        val added = call("POST", "customers/addresses/", """{"address":"5 Elm St","lat":40.71,"lng":-74.0}""", token)
        assertEquals(200, added.first)
        val me = JsonParser.parseString(call("GET", "customers/me", token = token).second).asJsonObject
        assertEquals("demo@braronia.example", me["email"].asString)
        assertEquals("5 Elm St", me["addresses"].asJsonArray[0].asJsonObject["address"].asString)
        assertEquals(401, call("GET", "customers/addresses", token = "not-a-token").first)
    }
}
