package app.notifications

import app.Started
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.api.BackendHost
import app.models.UserNotification
import kotlinx.coroutines.runBlocking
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
import repository.AccountRepository

/** The notifications page against the backend stand-in: both lists, opening one, the badge count. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        Started.backend(app)
    }

    @After fun stop() {
        Started.stop()
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(200) { if (done()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertTrue(done())
    }

    private fun placeOrder(token: String) {
        val body = """{"locationUuid":"loc-downtown","orderType":"pickup","items":[{"uuid":"it-burger","quantity":1}]}"""
        OkHttpClient().newCall(Request.Builder().url(System.getProperty(BackendHost.PROPERTY) + "moo-clover/v2/checkout")
            .header("Authorization", "Bearer $token").post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
    }

    @Test
    fun listsOpensOneAndMarksAllSeen() {
        val repo = AccountRepository(app)
        runBlocking { repo.loginWithCredentials("demo@braronia.example", "secret12") }
        repeat(2) { placeOrder(runBlocking { repo.getApiToken() }) } // each order sends an unopened notification
        assertEquals(4, runBlocking { repo.getPendingCount() }) // two unopened, two broadcasts not seen

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = NotificationsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor { page.broadcastAdapter.itemCount == 2 && page.notificationAdapter.itemCount == 2 }

        page.open(page.notificationAdapter.snapshot().first()!!)
        waitFor { runBlocking { repo.unopenedNotificationCount().getOrNull() } == 1 }

        page.select(1)
        waitFor { runBlocking { repo.getPendingCount() } == 0 }
        assertTrue(page.notificationAdapter.snapshot().all { it is UserNotification })
    }
}
