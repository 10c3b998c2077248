package app.splash

import app.Started

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.api.BackendHost
import app.repository.AppRepository
import com.braronia.app.R
import com.braronia.app.checkout.InfoActivity
import com.braronia.app.main.MainActivity
import com.braronia.app.user.login.LoginActivity
import app.home.CategoryItemsFragment
import app.home.HomeFragment
import app.location.detail.LocationDetailFragment
import app.ui.SettingsListFragment
import com.braronia.app.splash.MaintenanceActivity
import com.braronia.app.splash.SplashActivity
import com.braronia.app.splash.UpdateActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import repository.AccountRepository
import stubs.StubBackend

/**
 * The app from its launcher against the backend stand-in: each test starts SplashActivity and
 * follows it to the screen the backend's answer leads to. Each screen reached is printed (its
 * texts) and drawn to target/screens/<name>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        // Robolectric does not create the manifest's providers; Firebase starts from its own, as on a device.
        if (FirebaseApp.getApps(app).isEmpty()) Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    }

    @After fun stop() {
        Started.destroyAll()
        runBlocking(Dispatchers.IO) { AccountRepository(app).database.clearAllTables() } // the database outlives a test
        StubBackend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    @Test fun appStartsOnTheMainScreen() {
        val splash = launch()
        val guest = splash.findViewById<View>(R.id.action_button)!!
        await { guest.isShown }
        show(splash, "splash")
        splash.findViewById<View>(R.id.sign_in_button)!!.performClick() // sign in opens the login screen
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        guest.performClick()
        val main = next(MainActivity::class.java)
        val menu = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.menu
        assertEquals(app.getString(R.string.nav_home_title), menu.findItem(R.id.nav_home).title)
        // the home page shows the current location's menu, its categories and featured items
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        await { home.categoryAdapter.itemCount > 0 && home.featuredItemsAdapter.itemCount > 0 }
        assertTrue(show(main, "main").containsAll(listOf("All day", "Burgers", "Sides")))
        // a category tapped opens the category page with its items
        home.binding!!.categoriesList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await { main.supportFragmentManager.fragments.any { it is CategoryItemsFragment && it.isResumed && it.itemsAdapter.itemCount > 0 } }
        assertTrue(show(main, "category").contains("$10.99")) // the burger's price, in dollars
        // a guest gets the login item in place of the orders item
        await { menu.findItem(MainActivity.LOGIN_ITEM) != null }
        assertNull(menu.findItem(R.id.nav_orders))
        // the settings brought the locations, and the current location's menu is stored
        val repository = AppRepository(app)
        val location = runBlocking { repository.getCurrentLocation() }!!
        assertNotNull(runBlocking(Dispatchers.IO) { repository.storeDao.getCurrentMenuFor(location.uuid) })
    }

    @Test fun storeAndFaqPages() {
        launch().findViewById<View>(R.id.action_button)!!.also { guest -> await { guest.isShown } }.performClick()
        val main = next(MainActivity::class.java)
        main.navigateTo(6)
        await { main.supportFragmentManager.fragments.any { it is LocationDetailFragment && it.isResumed } }
        val page = main.supportFragmentManager.fragments.filterIsInstance<LocationDetailFragment>().single()
        await { page.binding!!.titleText.text.isNotEmpty() && page.binding!!.sloganText.text.isNotEmpty() }
        assertTrue(show(main, "store").containsAll(listOf("Downtown", "12 Main Street", "Fresh from our kitchen")))
        page.binding!!.directions.performClick()
        await { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=40.7128,-74.006", shadowOf(app).nextStartedActivity.dataString)
        // the FAQ list (the info screen's first page) shows the questions of the app settings
        val info = Started.build(InfoActivity::class.java).setup().get()
        val host = info.supportFragmentManager.findFragmentById(R.id.container)!!
        val faqs = host.childFragmentManager.fragments.filterIsInstance<SettingsListFragment>().single()
        await { faqs.adapter.itemCount > 0 }
        assertTrue(show(info, "faqs").contains("Do you deliver?"))
    }

    @Test fun signedInUserSkipsTheGuestScreen() {
        runBlocking { AccountRepository(app).loginWithCredentials("demo@braronia.example", "secret12") }
        val splash = launch()
        next(MainActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test fun maintenanceOpensTheMaintenanceScreen() {
        StubBackend.maintenance = true
        launch()
        // the notice shows the title and message the backend sends
        assertTrue(show(next(MaintenanceActivity::class.java), "maintenance")
            .containsAll(listOf("We'll be right back", "The service is under maintenance.")))
    }

    @Test fun requiredUpdateOpensTheUpdateScreen() {
        StubBackend.minVersionCode = 15
        launch()
        show(next(UpdateActivity::class.java), "update")
    }

    @Test fun unreachableBackendShowsTheErrorThenARetryLoadsTheSettings() {
        StubBackend.stop()
        val splash = launch()
        val status = splash.findViewById<TextView>(R.id.status_text)!!
        await { status.isShown }
        show(splash, "splash-error")
        assertEquals(app.getString(R.string.loading_merchant_error_message), status.text.toString())
        val retry = splash.findViewById<TextView>(R.id.caption_text)!!
        assertTrue(retry.isShown)
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        retry.performClick()
        val guest = splash.findViewById<View>(R.id.action_button)!!
        await { guest.isShown }
        assertEquals(View.GONE, retry.visibility)
    }

    private fun launch(): SplashActivity = Started.build(SplashActivity::class.java).setup().get()

    /** Runs the main looper (and its clock) until [done], while the app's IO threads work. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The activity the app started next, started itself. */
    private fun <T : FragmentActivity> next(type: Class<T>): T {
        val shadow = shadowOf(app)
        await { shadow.peekNextStartedActivity() != null }
        val intent = shadow.nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Started.build(type, intent).setup().get()
    }

    /** Prints the texts the screen shows and draws it to target/screens/[name].png. */
    private fun show(activity: FragmentActivity, name: String): List<String> {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // animations end
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${activity.javaClass.simpleName}: ${texts.joinToString(" | ")} -> $file")
        return texts
    }
}
