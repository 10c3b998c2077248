package app.notifications

import android.view.View
import android.widget.TextView
import app.ByTaps
import app.Started
import app.api.BackendHost
import app.checkout4.NotificationBadgeFragment
import com.braronia.app.R
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
import repository.AccountRepository

/** The notifications as a user reaches them: signed in from the launcher, the main screen's notifications item. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val http = OkHttpClient()

    @Before fun start() = Started.backend(app)

    @After fun stop() {
        Started.stop()
        runBlocking(Dispatchers.IO) { AccountRepository(app).database.clearAllTables() } // the database outlives a test
    }

    /** Calls the stand-in as the demo customer (POST with [body], else GET). */
    private fun call(path: String, body: String? = null, token: String? = null) = Request.Builder().url(System.getProperty(BackendHost.PROPERTY) + path)
        .apply { token?.let { header("Authorization", "Bearer $it") }; body?.let { post(it.toRequestBody("application/json".toMediaType())) } }.build()
        .let { JsonParser.parseString(http.newCall(it).execute().body!!.string()).asJsonObject }

    private val token by lazy { call("v2/group-merchants/1/customers/login", """{"email":"demo@braronia.example","password":"secret12"}""")["token"].asString }

    private fun unopened() = call("v2/group-merchants/1/customers/ba-notifications/count-unopened", token = token)["count"].asInt

    @Test
    fun theItemShowsTheUnreadCountAndOpensThePageWhereOneAndAllAreMarked() {
        repeat(2) { // each order sends the customer an unopened notification
            call("moo-clover/v2/checkout", """{"locationUuid":"loc-downtown","orderType":"ot-pickup","items":[{"uuid":"it-burger","quantity":1}]}""", token)
        }
        val main = ByTaps.signIn(app)
        // the home page's refresh loads the count (two unopened, two broadcasts not seen) and marks nothing
        val item = main.findViewById<TextView>(R.id.action_notifications)
        Started.await { item.text.toString() == "Notifications (4)" }
        assertEquals(2, unopened())

        ByTaps.tap(item)
        val dialog = ByTaps.find(main, NotificationBadgeFragment::class.java) { it.isResumed }
        val badge = dialog.binding!!.badge as TextView
        val page = ByTaps.find(main, NotificationsFragment::class.java) { it.isResumed && it.broadcastAdapter.itemCount == 2 }
        Started.await { badge.text.toString() == "2" } // the broadcasts shown are seen
        ByTaps.tapRow(page.binding!!.recyclerNotifType, 1) // my notifications
        Started.await { page.notificationAdapter.itemCount == 2 }
        assertEquals(2, unopened()) // shown, not yet opened

        ByTaps.tapRow(page.binding!!.recyclerNotifications, 0)
        Started.await { badge.text.toString() == "1" && main.findViewById<TextView>(R.id.action_notifications).text.toString() == "Notifications (1)" }
        assertEquals(1, unopened())
        page.childFragmentManager.fragments.filterIsInstance<NotificationsDetailFragment>().single().dismiss()

        ByTaps.tap(dialog.requireView().findViewById<View>(R.id.mark_all))
        Started.await { badge.visibility == View.GONE && main.findViewById<TextView>(R.id.action_notifications).text.toString() == "Notifications" }
        assertEquals(0, unopened())
    }
}
