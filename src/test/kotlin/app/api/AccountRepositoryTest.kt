package app.api

import app.Started
import com.braronia.app.core.eventbus.TokenExpiredEvent
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.resource.Failure
import app.resource.Success
import repository.AccountRepository
import stubs.StubBackend

/** AccountRepository as the app builds it, against the backend stand-in: session expiry and retries. */
@RunWith(RobolectricTestRunner::class)
class AccountRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    // TokenExpiredEvent follows the Firebase token deletion, which completes on its own thread; the
    // tests here check that a wrong password posts none and see the local side of the logout.
    private val expired = ArrayList<TokenExpiredEvent>()

    @Subscribe fun onExpired(event: TokenExpiredEvent) { expired.add(event) }

    @Before fun start() {
        Started.backend(app)
        // The default EventBus is shared by the whole process. Registering here and unregistering
        // in stop keeps events from other tests out of [expired].
        EventBus.getDefault().register(this)
    }

    @After fun stop() {
        EventBus.getDefault().unregister(this)
        Started.stop()
    }

    private fun signedIn() = AccountRepository(app).also { repo ->
        val login = runBlocking { repo.loginWithCredentials("demo@braronia.example", "secret12") }
        assertTrue(login is Success)
    }

    @Test
    fun refusedTokenLogsTheUserOut() = runBlocking {
        val repo = signedIn()
        val user = repo.getCurrentUser()!!
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { repo.database.saveVerifiedUser(user, "revoked-token") } // the server no longer knows this token

        assertTrue(repo.refreshUserProfile() is Failure)
        assertNull(repo.getCurrentUser())
        assertTrue(repo.getDefaultAddress2() == null)
    }

    @Test
    fun wrongPasswordIsNoLogout() = runBlocking {
        val repo = signedIn()
        assertTrue(repo.loginWithCredentials("demo@braronia.example", "wrong-password") is Failure)
        assertTrue(repo.isUserLoggedIn())
        assertTrue(expired.isEmpty())
    }

    @Test
    fun failedGetIsRetriedTwice() = runBlocking {
        val repo = signedIn()
        StubBackend.failingGets = 2
        assertEquals(0, repo.unopenedNotificationCount().getOrNull())
        StubBackend.failingGets = 3
        assertTrue(repo.unopenedNotificationCount() is Failure)
        StubBackend.failingGets = 0
    }
}
