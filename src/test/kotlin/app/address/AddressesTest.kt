package app.address

import android.location.Geocoder
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.api.BackendHost
import app.checkout3.ZoneError
import app.resource.Resource
import app.resource.Success
import com.braronia.app.core.models.Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import location.LocationViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.AccountRepository
import stubs.StubBackend
import x3.AddressViewModel as ListViewModel

/** The saved addresses as the app's view models handle them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddressesTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var repo: AccountRepository

    @Before fun start() {
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        repo = AccountRepository(app)
        runBlocking { withContext(Dispatchers.IO) { repo.database.clearAllTables() } }
    }

    @After fun stop() {
        StubBackend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    private fun signIn() = assertTrue(runBlocking { repo.loginWithCredentials("demo@braronia.example", "secret12") } is Success)

    private fun street(street: String, default: Boolean? = null) =
        Address(address = street, city = "New York", state = "NY", zipCode = "10007", lat = "40.7130", lng = "-74.0070", defaultAddress = default)

    private fun saved(street: String, default: Boolean? = null) =
        (runBlocking { repo.updateAddress(street(street, default)) } as Success).data!!

    /** Observes until [until] holds (the main looper runs meanwhile); the last value. */
    private fun <T> LiveData<T>.await(until: (T) -> Boolean): T {
        var last: T? = null
        val observer = Observer<T> { last = it }
        observeForever(observer)
        val end = System.currentTimeMillis() + 10_000
        while (last?.let(until) != true) {
            check(System.currentTimeMillis() < end) { "no such value; last $last" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        removeObserver(observer)
        return last!!
    }

    @Test
    fun listShowsTheSavedAddressesWithTheDefaultMarked() {
        signIn()
        saved("1 First Street")
        val default = saved("2 Second Street", default = true)
        val list = ListViewModel(app, repo).locationLive.await { it.status == Resource.Status.SUCCESS }.data!!
        assertEquals(listOf("1 First Street", "2 Second Street"), list.map { it.address })
        assertEquals(listOf(false, true), list.map { it.defaultAddress })
        assertEquals(default.id, runBlocking { repo.getDefaultAddress2() }!!.id) // cached in the database
    }
}
