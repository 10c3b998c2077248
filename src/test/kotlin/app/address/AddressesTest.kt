/*
 * Robolectric tests that drive the saved-address screens and view models against StubBackend,
 * whose host is handed over through the BackendHost.PROPERTY system property. Each test first
 * signs in through a fresh AccountRepository, then seeds addresses with saved(). It then starts
 * AddressesActivity or a bare NewAddressFragment and checks the rows, dialogs, session or database
 * that result. Background work finishes off the main thread, so await() and eventually() keep
 * idling the main looper until a condition holds or ten seconds pass. The database is wiped before
 * each test and the CartStore singleton after it, so no state leaks between tests.
 */
package app.address

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.cart.AddressesViewModel
import com.braronia.app.R
import com.braronia.app.user.address.add.NewAddressFragment
import com.braronia.app.user.address.list.AddressMenuFragment
import org.robolectric.Robolectric
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.api.BackendHost
import app.checkout3.CheckoutSession
import app.checkout3.ZoneError
import com.braronia.app.core.models.CheckoutSettings
import app.resource.Resource
import app.resource.Success
import com.braronia.app.core.models.Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import com.braronia.app.user.address.validate.ValidateAddressFragment
import org.robolectric.shadows.ShadowDialog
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
import android.app.Activity
import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import app.address.sync.CheckoutViewModel
import app.cart.CartStore
import app.cart.ui.ViewModelFactory
import app.models.CartItem
import com.braronia.app.checkout.AddressesActivity
import com.braronia.app.user.address.list.AddressesFragment

/** The saved addresses as the app's view models handle them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddressesTest {
    /**
     * One application instance serves the repository, the activities and the CheckoutSession and
     * CartStore singletons.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Rebuilt in start() for every test, after the backend property has been set.
     */
    private lateinit var repo: AccountRepository

    @Before fun start() {
        // The property must be in place before the repository below is constructed.
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        repo = AccountRepository(app)
        // Room rejects clearAllTables on the main thread, hence the IO dispatcher. Clearing
        // matters because tests count rows exactly and would see a previous test's addresses.
        runBlocking { withContext(Dispatchers.IO) { repo.database.clearAllTables() } }
    }

    @After fun stop() {
        // CartStore is a process-wide singleton; without clearing, one test's cart would lift
        // another test's empty cart above the minimum order.
        CartStore.getInstance(app).clear()
        StubBackend.stop()
        // Cleared after the stub stops, so a following test starts with no host until its own
        // start() runs.
        System.clearProperty(BackendHost.PROPERTY)
    }

    /**
     * Fails the test at once if login returns anything but Success, so later steps can assume a
     * signed-in user.
     */
    private fun signIn() = assertTrue(runBlocking { repo.loginWithCredentials("demo@braronia.example", "secret12") } is Success)

    /**
     * Every address built here shares the same city, zip and coordinates (40.7130, -74.0070); a
     * null default leaves defaultAddress unset rather than false.
     */
    private fun street(street: String, default: Boolean? = null) =
        Address(address = street, city = "New York", state = "NY", zipCode = "10007", lat = "40.7130", lng = "-74.0070", defaultAddress = default)

    /**
     * Returns the server's copy, which carries the id that later assertions compare against; a
     * Failure result makes the cast throw and fails the test.
     */
    private fun saved(street: String, default: Boolean? = null) =
        (runBlocking { repo.updateAddress(street(street, default)) } as Success).data!!

    /** Observes until [until] holds (the main looper runs meanwhile); the last value. */
    private fun <T> LiveData<T>.await(until: (T) -> Boolean): T {
        // Holds the latest emission; null means nothing has arrived yet, which counts as not done.
        var last: T? = null
        val observer = Observer<T> { last = it }
        // observeForever needs no lifecycle owner; if the LiveData already has a value, it is
        // delivered straight away.
        observeForever(observer)
        val end = System.currentTimeMillis() + 10_000
        // A null value and a value failing the condition both keep the loop running.
        while (last?.let(until) != true) {
            // The message includes the last value seen, so a timeout shows what the LiveData
            // actually held.
            check(System.currentTimeMillis() < end) { "no such value; last $last" }
            // Runs queued main-thread work such as posted LiveData updates; the sleep gives
            // background coroutines time to progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        removeObserver(observer)
        return last!!
    }

    /** Runs the main looper until [done]. */
    private fun eventually(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The condition is checked before any idling, so a state that already holds returns at
        // once.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** is_default of the address stored without a user (a guest's), or null. */
    private fun guestDefault(): Int? = runBlocking(Dispatchers.IO) {
        // Reads only the first matching row, returning null when no address without a user exists.
        repo.database.query("SELECT is_default FROM addresses WHERE user_uuid IS NULL", null).use { if (it.moveToFirst()) it.getInt(0) else null }
    }

    /** The address list outside checkout: [row] of its [of] rows tapped, and [button] of the address menu pressed. */
    private fun pressInRowsMenu(row: Int, of: Int, button: Int): Pair<NavHostFragment, androidx.recyclerview.widget.RecyclerView> {
        val (activity, list) = addressesScreen(checkout = false)
        val host = activity.supportFragmentManager.findFragmentById(R.id.addresses_nav_host) as NavHostFragment
        val rows = list.binding!!.recyclerView
        // The RecyclerView must lay out exactly the expected number of rows before a row can be
        // tapped.
        eventually { rows.childCount == of }
        // Tapping a row outside checkout opens AddressMenuFragment in the nav host.
        rows.getChildAt(row).performClick()
        eventually { host.childFragmentManager.fragments.any { it is AddressMenuFragment } }
        // The button is looked up in the menu's own view, so its id must belong to that layout.
        host.childFragmentManager.fragments.first { it is AddressMenuFragment }.requireView().findViewById<View>(button).performClick()
        // Callers get the host back to wait for navigation, and the rows to wait for the count to
        // change.
        return host to rows
    }

    /** AddressesActivity as its callers start it (the account page's addresses button, or step one with [checkout]); its address list. */
    private fun addressesScreen(checkout: Boolean): Pair<AddressesActivity, AddressesFragment> {
        // setup() drives the activity through create, start and resume, so the nav graph and its
        // start fragment already exist.
        val activity = Robolectric.buildActivity(AddressesActivity::class.java, Intent(app, AddressesActivity::class.java).putExtra("extra_checkout", checkout)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.addresses_nav_host) as NavHostFragment
        // The cast throws if the start destination is anything other than the address list.
        return activity to host.childFragmentManager.primaryNavigationFragment as AddressesFragment
    }

    @Test
    fun listShowsTheSavedAddressesWithTheDefaultMarked() {
        signIn()
        saved("1 First Street")
        val default = saved("2 Second Street", default = true)
        val rows = addressesScreen(checkout = false).second.binding!!.recyclerView
        eventually { rows.childCount == 2 }
        // For each row this pairs the street text with isActivated, which is how the list marks
        // the default.
        val shown = (0..1).map { rows.getChildAt(it).let { row -> row.findViewById<android.widget.TextView>(R.id.second_text).text.toString() to row.isActivated } }
        assertEquals(listOf("1 First Street" to false, "2 Second Street" to true), shown)
        assertEquals(default.id, runBlocking { repo.getDefaultAddress2() }!!.id) // cached in the database
    }

    @Test
    fun deleteFromTheAddressMenuRemovesTheAddressOnceConfirmed() {
        signIn()
        val kept = saved("1 First Street")
        saved("2 Second Street")
        // Row 1 is the second saved address, so the first one should be the one that remains.
        val (_, rows) = pressInRowsMenu(row = 1, of = 2, button = R.id.btnDeleteAddress)
        eventually { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        eventually { rows.childCount == 1 }
        assertEquals(listOf(kept.id), (runBlocking { repo.syncAddresses() } as Success).data!!.map { it.id }) // gone from the server too
    }

    @Test
    fun defaultGoesToTheServerAndAGuestsStaysOnTheDevice() {
        ListViewModel(app, repo).setDefaultAddress(street("3 Guest Lane")) // no one signed in
        // A value of 1 means the guest's address was stored locally with is_default set and no
        // user_uuid.
        eventually { guestDefault() == 1 }

        signIn()
        saved("1 First Street")
        val second = saved("2 Second Street")
        val model = ListViewModel(app, repo)
        model.setDefaultAddress(second)
        // Waits for a successful list whose last entry is now the default, skipping loading
        // states.
        val list = model.locationLive.await { it.status == Resource.Status.SUCCESS && it.data!!.last().defaultAddress == true }.data!!
        // The first address must have lost or never held the default flag.
        assertEquals(listOf(false, true), list.map { it.defaultAddress })
    }

    @Test
    fun deliveryZoneAndMinimumAmountAreChecked() {
        signIn()
        // Adds an enabled current location for the zone and minimum-amount checks to use.
        repo.database.openHelper.writableDatabase.execSQL("INSERT INTO locations (current, uuid, is_enabled) VALUES (1, 'loc-downtown', 1)")
        val model = ListViewModel(app, repo)
        // These coordinates lie far from the street() default of 40.7130, -74.0070.
        runBlocking { model.selectCheckoutAddress(street("9 Far Away Road").apply { lat = "41.5"; lng = "-73.0" }) }
        assertTrue(model.state.value!!.peekContent().data is ZoneError)
        // The cart is empty because stop() cleared CartStore, so the zone passes but the minimum
        // fails.
        runBlocking { model.selectCheckoutAddress(street("1 First Street")) } // inside the zone, nothing in the cart
        assertTrue(model.state.value!!.peekContent().data is app.checkout3.MinAmountError)
    }

    @Test
    fun checkoutFormsAddressIsCorrectedOnTheMapScreenThenSavedAndPicked() {
        signIn()
        repo.database.openHelper.writableDatabase.execSQL("INSERT INTO locations (current, uuid, is_enabled) VALUES (1, 'loc-downtown', 1)")
        CheckoutSession.getInstance(app).checkoutSettings = CheckoutSettings()
        // Two items at 5.99 come to 11.98.
        CartStore.getInstance(app).save(listOf(CartItem("it-cake", "Chocolate cake", price = 5.99, quantity = 2)))
        // The shadowed geocoder returns this result for any lookup, giving the map screen a
        // corrected address.
        shadowOf(location.geocoder(app)).setFromLocation(listOf(android.location.Address(java.util.Locale.US).apply {
            subThoroughfare = "1"; thoroughfare = "First Street"; locality = "New York"; adminArea = "NY"; postalCode = "10007"; latitude = 40.7131; longitude = -74.0071 }))
        // extra_new_address makes the activity open straight on the form instead of the list.
        val intent = Intent(app, AddressesActivity::class.java).putExtra("extra_checkout", true).putExtra("extra_new_address", true)
        val activity = Robolectric.buildActivity(AddressesActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.addresses_nav_host) as NavHostFragment
        val form = host.childFragmentManager.primaryNavigationFragment as NewAddressFragment
        // The lower-case input gives the geocoded suggestion something to correct.
        listOf(R.id.et_address to "1 first st", R.id.et_city to "new york", R.id.et_state to "NY", R.id.et_zip to "10007")
            .forEach { (id, text) -> form.requireView().findViewById<android.widget.EditText>(id).setText(text) }
        form.requireView().findViewById<View>(R.id.button).performClick()
        eventually { host.childFragmentManager.primaryNavigationFragment is ValidateAddressFragment }
        val screen = host.childFragmentManager.primaryNavigationFragment as ValidateAddressFragment
        eventually { ShadowDialog.getLatestDialog()?.isShowing == true }
        val offer = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The dialog's message must contain the corrected street.
        assertTrue(offer.findViewById<android.widget.TextView>(android.R.id.message)!!.text.contains("1 First Street"))
        offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting the suggestion both saves and picks the address, which finishes the activity.
        eventually { activity.isFinishing }
        assertTrue(screen.requireView().findViewById<android.widget.TextView>(R.id.tv_address).text.startsWith("1 First Street"))
        val picked = CheckoutSession.getInstance(app).address!!
        assertEquals("1 First Street" to false, picked.address to picked.id.isEmpty()) // saved, then the order's
        // The picked address is also the one cached as the default.
        assertEquals(listOf(picked.id), runBlocking { repo.getDefaultAddress2() }.let { listOf(it!!.id) })
    }

    @Test
    fun newAddressFormRefusesAnEmptyStreetThenSavesTheGeocodedAddress() {
        signIn()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val form = NewAddressFragment().apply { arguments = bundleOf("@string/arg_checkout" to false) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        val fields = listOf(R.id.et_address, R.id.et_city, R.id.et_state, R.id.et_zip).map { form.requireView().findViewById<android.widget.EditText>(it) }
        // Fills city, state and zip but leaves the street empty.
        fields.drop(1).zip(listOf("New York", "NY", "10007")).forEach { (field, text) -> field.setText(text) }
        form.requireView().findViewById<View>(R.id.button).performClick()
        // The empty street is rejected on the address field's TextInputLayout, with no network
        // call.
        eventually { form.binding!!.layoutInputAddress.error != null }
        assertEquals(app.getString(R.string.error_address), form.binding!!.layoutInputAddress.error)

        // This result carries only coordinates, so the saved street has to come from the form's
        // text.
        shadowOf(location.geocoder(app)).setFromLocation(listOf(android.location.Address(java.util.Locale.US).apply { latitude = 40.7131; longitude = -74.0071 }))
        fields[0].setText("1 First Street")
        form.requireView().findViewById<View>(R.id.button).performClick()
        // Reads the activity-scoped AddressesViewModel; await accepts its first delivered value.
        val shared = ViewModelProvider(activity)[AddressesViewModel::class.java]
        val saved = (shared.listResult.await { true }.peekContent() as Success).data!!
        // The latitude comes from the geocoder (40.7131), not from any street() value.
        assertEquals("1 First Street" to "40.7131", saved.address to saved.lat)
    }

    @Test
    fun menuEditOpensTheFormWhichPutsTheAddress() {
        signIn()
        val address = saved("1 First Street")
        shadowOf(location.geocoder(app)).setFromLocation(listOf(android.location.Address(java.util.Locale.US).apply { latitude = 40.7131; longitude = -74.0071 }))
        // With one saved address, row 0 is that address and btn_edit opens the form for it.
        val (host, _) = pressInRowsMenu(row = 0, of = 1, button = R.id.btn_edit)
        eventually { host.childFragmentManager.primaryNavigationFragment is NewAddressFragment }
        val form = host.childFragmentManager.primaryNavigationFragment as NewAddressFragment
        form.requireView().findViewById<android.widget.EditText>(R.id.et_address).setText("1 First Street, Apt 2")
        form.requireView().findViewById<View>(R.id.button).performClick()
        eventually { host.childFragmentManager.primaryNavigationFragment is AddressesFragment } // the list again
        // One more idle shows that a leftover menu event does not reopen the form.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is AddressesFragment) // the menu's action is not taken again
        eventually { runBlocking { repo.getDefaultAddress2() } != null } // stored as the list reloads
        // The same id now carries the edited street, which shows an update rather than a new
        // address.
        assertEquals(listOf(address.id to "1 First Street, Apt 2"), runBlocking { repo.getDefaultAddress2() }.let { listOf(it!!.id to it.address) })
    }

    @Test
    fun checkoutPicksTheDeliveryAddressAndStepOneShowsIt() {
        signIn()
        repo.database.openHelper.writableDatabase.execSQL("INSERT INTO locations (current, uuid, is_enabled) VALUES (1, 'loc-downtown', 1)")
        val chosen = saved("1 First Street")
        CartStore.getInstance(app).save(listOf(CartItem("it-cake", "Chocolate cake", price = 5.99, quantity = 2))) // above the zone's minimum
        // This is created before the address screen opens, so it is already observing when the
        // pick arrives.
        val stepOne = ViewModelFactory(app, 13).create(CheckoutViewModel::class.java)
        val (activity, list) = addressesScreen(checkout = true)
        val rows = list.binding!!.recyclerView
        eventually { rows.childCount == 1 }
        // In checkout mode, tapping a row picks the address instead of opening the menu.
        rows.getChildAt(0).performClick()
        eventually { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // phoneUpdate's pair carries the picked Address as its second element.
        val card = stepOne.phoneUpdate.await { it.data?.second != null }.data!!
        assertEquals(chosen.id, (card.second as Address).id)
    }
}
