package app.checkout

import app.Started
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.BackendHost
import app.cards.CardsFragment
import app.repository.AppRepository
import app.resource.Success
import com.braronia.app.R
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

/** The saved cards screen (job 10) against the backend stand-in: the stored cards listed, one deleted there and here. */
@RunWith(RobolectricTestRunner::class)
class CardsTest {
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

    private fun cardsAtStub(token: String): String = OkHttpClient().newCall(Request.Builder()
        .url(System.getProperty(BackendHost.PROPERTY) + "moo-clover/v2/customers/cards").header("Authorization", "Bearer $token").build())
        .execute().use { it.body!!.string() }

    @Test
    fun listsSavedCardsAndDeletesOne() {
        val repo = AppRepository(app)
        runBlocking { repo.fetchGroupSettings(); repo.loginWithCredentials("demo@braronia.example", "secret12") }
        val token = runBlocking { repo.getApiToken() }
        val card = """{"merchantPubKey":"pk-downtown","card":{"name":"Demo","number":"4111111111111111","expMonth":"12","expYear":"2030","zip":"10001"}}"""
        OkHttpClient().newCall(Request.Builder().url(System.getProperty(BackendHost.PROPERTY) + "moo-clover/v2/customers/tokenize-card")
            .header("Authorization", "Bearer $token").post(card.toRequestBody("application/json".toMediaType())).build()).execute().close()
        assertTrue(runBlocking { AccountRepository(app).getLocationCards() } is Success) // stored on the device

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = CardsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView() as LinearLayout
        waitFor { list.childCount == 1 }
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tv_card_number).text.endsWith("1111"))

        list.getChildAt(0).findViewById<android.view.View>(R.id.btn_delete_card).performClick()
        waitFor { list.childCount == 0 }
        assertEquals(false, cardsAtStub(token).contains("1111"))
    }
}
