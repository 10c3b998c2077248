package app.account

import app.Started

import android.os.Looper
import androidx.lifecycle.LiveData
import app.event.Event
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import app.user.account.DeleteViewModel
import app.user.account.DisableAccountCoroutine
import com.braronia.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.AccountRepository

/** The account's rules as the app's view models run them, against the backend stand-in (its jobs by taps: AccountTapsTest). */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val email = "demo@braronia.example"

    @Before fun start() {
        // The database outlives a test in this sandbox, while the stand-in makes new accounts each time.
        runBlocking(Dispatchers.IO) { repo().database.clearAllTables() }
        // Started after the database is cleared, so no user from an earlier test is left.
        Started.backend(app)
    }

    @After fun stop() {
        Started.stop()
    }

    /** Runs the main looper until [live] holds a value that is no longer loading. */
    private fun <T> settled(live: LiveData<T>): T {
        // 400 turns of at least 10 ms each: about four seconds or more before it fails.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            val v = live.value
            // An Event is read through peekContent; any other value is checked as it is.
            val r = (v as? Event<*>)?.peekContent() ?: v
            // A value that is not a Resource counts as settled as soon as it is non-null.
            if (v != null && (r as? Resource<*>)?.status != Status.LOADING) return v
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    private fun repo() = AccountRepository(app)

    /**
     * Logs in through the repository, so the database holds a signed-in user.
     */
    private fun signedIn() = repo().also { assertTrue(runBlocking { it.loginWithCredentials(email, "secret12") } is Success) }

    @Test
    fun deleteTheAccountNeedsItsPassword() {
        val model = DeleteViewModel(app, signedIn())
        model.password = "secret12"
        // The length check refuses this first argument before any request: status holds the error
        // right after run, with no looper turns.
        runBlocking { DisableAccountCoroutine("12345", model).run() }
        assertEquals(app.getString(R.string.error_code_length_verify), model.status.value!!.peekContent()!!.message)
        model.password = "wrong-password"
        runBlocking { DisableAccountCoroutine(email, model).run() }
        assertEquals("The password is incorrect.", settled(model.status).peekContent()!!.message)
        // Neither attempt may mark the user for deletion.
        assertFalse(runBlocking { repo().getCurrentUser()!!.requestDeletion == true })
    }
}
