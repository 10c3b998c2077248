package app.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.Started
import app.api.BackendHost
import app.cart.CartStore
import app.cart.ui.CartFragment
import app.checkout3.CheckoutSession
import app.location.LocationSearchFragment
import app.modifiers.ModifierFragment
import com.braronia.app.R
import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.main.MainActivity
import com.braronia.app.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.AccountRepository
import stubs.StubBackend
import java.time.Duration
import java.util.TimeZone

/**
 * The menu's jobs as a user reaches them: from the launcher (SplashActivity) by taps on shown,
 * enabled views (and the device's back key), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MenuByTapsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the current items from the CartStore singleton rather than a
     * list captured when the test instance was built.
     */
    private val cart get() = CartStore.getInstance(app).items
    /**
     * Captured at construction, before start shifts the default zone, so that stop can restore the
     * JVM's zone for later tests.
     */
    private val zone = TimeZone.getDefault()

    @Before fun start() {
        // Nulling each class's static instance field by reflection forces the next access to build
        // it again on this test's application.
        for (single in listOf(CheckoutSession::class.java, SooDatabase::class.java))
            single.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        System.setProperty(BackendHost.PROPERTY, StubBackend.start())
        // Firebase is set up through its init provider only when this application has no
        // FirebaseApp yet.
        if (FirebaseApp.getApps(app).isEmpty()) Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        // The day's time at 17:00, inside the cake's custom hours (12:00-22:00).
        val utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).hour
        // The offset 17 - utcHour makes the local hour 17, and values above 14 are wrapped down by
        // 24. For example, utcHour 1 gives 16, wrapped to -8, which is 17:xx on the previous day,
        // while utcHour 20 gives -3. The result always lies between -9 and +14.
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofHours((17 - utcHour).let { if (it > 14) it - 24 else it })))
    }

    @After fun stop() {
        // The zone goes back first. The activities are then destroyed before the cart and tables
        // are emptied, so their observers are gone by then.
        TimeZone.setDefault(zone)
        Started.destroyAll()
        CartStore.getInstance(app).clear()
        // Room refuses this work on the main thread, so it runs on Dispatchers.IO, and runBlocking
        // holds the test until it ends.
        runBlocking(Dispatchers.IO) { AccountRepository(app).database.clearAllTables() } // the database outlives a test
        StubBackend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    private fun idle() {
        // Advances the paused main looper's clock by 100 ms, running every task due in that span,
        // then sleeps 20 ms of real time so work on other threads can land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    /** Runs the looper until [get] gives a value, for up to 30 seconds. */
    private fun <T> wait(get: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            get()?.let { return it }
            // After 30 seconds of wall-clock time, check throws IllegalStateException with timed
            // out, failing the test.
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
        }
    }

    private fun tap(v: View) {
        // Both asserts make a test fail wherever a user could not tap. isShown also requires every
        // ancestor to be visible.
        assertTrue("shown", v.isShown)
        assertTrue("enabled", v.isEnabled)
        v.performClick()
        // One idle after the click lets posted work begin; callers still wait for the results they
        // need.
        idle()
    }

    /**
     * Collects non-blank TextView texts depth first, a view's own text before its children's. A
     * view that is not shown contributes nothing, its whole subtree included.
     */
    private fun texts(v: View): List<String> =
        if (!v.isShown) emptyList()
        else (if (v is TextView && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** The texts of the main screen and of the dialogs over it. */
    private fun shown(main: MainActivity) = texts(main.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { d -> d.window?.decorView?.let(::texts) ?: emptyList() }

    /** The row of [list] showing [text], scrolled to as a user would. */
    private fun row(list: RecyclerView, text: String): View = wait {
        (0 until (list.adapter?.itemCount ?: 0)).firstOrNull { list.findViewHolderForAdapterPosition(it) == null }?.let(list::scrollToPosition)
        (0 until list.childCount).map(list::getChildAt).firstOrNull { r -> texts(r).any { text in it } }
    }

    /**
     * Polls until some resumed fragment of type F exists while the activity's currentPage equals
     * slot; the reified type keeps the is F test working despite erasure.
     */
    private inline fun <reified F> MainActivity.page(slot: Int): F =
        wait { supportFragmentManager.fragments.firstOrNull { it is F && it.isResumed && currentPage == slot } as F? }

    private fun nav(main: MainActivity) = main.binding.c as BottomNavigationView

    /**
     * The navigation item view is looked up by menu id until it exists, then tapped under tap's
     * shown and enabled checks.
     */
    private fun tapNav(main: MainActivity, itemId: Int) = tap(wait { nav(main).findViewById<View>(itemId) })

    /** The launcher, its guest button tapped: the main screen. */
    private fun guestMain(): MainActivity {
        // Built through Started so that destroyAll tears the splash down too; setup runs create,
        // start and resume.
        val splash = Started.build(SplashActivity::class.java).setup().get()
        val guest = splash.findViewById<View>(R.id.action_button)
        // The guest button can exist before it is shown, so the tap waits for it.
        wait { guest.takeIf { it.isShown } }
        tap(guest)
        // Robolectric records started activities without launching them. nextStartedActivity
        // removes each intent it returns, so intents for other activities are dropped until
        // MainActivity's appears.
        val intent = wait { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }
        // MainActivity is built from that recorded intent, so it starts with whatever the splash
        // put in it.
        return Started.build(MainActivity::class.java, intent).setup().get()
    }

    /** The stand-in's merchant settings put the articles on home (appSettings.articlesAsHome). */
    private fun articlesAsHome() {
        val data = StubBackend::class.java.getDeclaredField("data").apply { isAccessible = true }.get(StubBackend) as JsonObject
        data.getAsJsonObject("merchant").getAsJsonObject("appSettings").addProperty("articlesAsHome", true)
    }

    /**
     * Besides the page, waits until the category adapter holds 4 rows, so callers tap categories
     * only after the menu has loaded.
     */
    private fun home(main: MainActivity) = main.page<HomeFragment>(0).also { h -> wait<HomeFragment> { h.takeIf { it.categoryAdapter.itemCount == 4 } } }

    private fun category(main: MainActivity, name: String): RecyclerView {
        // The category row is scrolled to and tapped. Then the category page on slot 7 is awaited
        // and its list returned.
        tap(row(home(main).binding!!.categoriesList, name))
        return main.page<CategoryItemsFragment>(7).binding!!.recycler
    }

    @Test fun itemsKeepTheirStockAndTheItemPageGoesBackThroughThePages() {
        val main = guestMain()
        // a sold-out item is refused, and its page keeps listing (the kept items shown again)
        val burgers = category(main, "Burgers")
        tap(row(burgers, "Garden salad"))
        wait { shown(main).firstOrNull { it.startsWith("No stock left of Garden salad") } }
        assertTrue(cart.isEmpty())
        // an item without modifiers adds to its one line, up to the stock left (3 cakes)
        main.onBackPressedDispatcher.onBackPressed()
        val desserts = category(main, "Desserts")
        // Each tap waits for the single cart line to reach quantity n. A second line would leave
        // singleOrNull null and the wait would run until it times out.
        for (n in 1..3) { tap(row(desserts, "Chocolate cake")); wait { cart.singleOrNull()?.takeIf { it.quantity == n } } }
        tap(row(desserts, "Chocolate cake"))
        wait { shown(main).firstOrNull { it == "Only 3 of Chocolate cake left" } }
        // After the refused tap, the only line is still it-cake at 3.
        assertEquals(listOf("it-cake" to 3), cart.map { it.uuid to it.quantity })
        // the item page's back arrow goes back to the category page, then back to home; from there the app leaves
        main.onBackPressedDispatcher.onBackPressed()
        // Classic burger opens the item page on slot 8 instead of being added straight to the
        // cart.
        tap(row(category(main, "Burgers"), "Classic burger"))
        tap(main.page<ModifierFragment>(8).binding!!.backButton)
        main.page<CategoryItemsFragment>(7)
        main.onBackPressedDispatcher.onBackPressed()
        home(main)
        // The first back from the category page lands on home without finishing; only the next
        // back, from home, finishes the activity.
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test fun aLineWithPricedModifiersIsPricedWithThem() {
        val main = guestMain()
        // A featured item opens the same item page as a category row does.
        tap(row(home(main).binding!!.featuredItemsList, "Classic burger"))
        val item = main.page<ModifierFragment>(8)
        val list = item.binding!!.itemsRecycler
        assertFalse(item.binding!!.addButton.isEnabled) // the bun is required
        // Modifier rows are the shown CompoundButtons whose text starts with the name; each is
        // awaited because rows may bind after the page opens.
        for (name in listOf("Brioche", "Bacon")) tap(wait { (0 until list.childCount).map(list::getChildAt).firstOrNull { it is CompoundButton && it.isShown && it.text.startsWith(name) } })
        // Waiting on the parenthesised total confirms that both choices were priced before the
        // line is added.
        wait { item.binding!!.totalText.text.toString().takeIf { it.endsWith("(\$12.49)") } } // $10.99 + $1.50
        tap(item.binding!!.addButton)
        tapNav(main, R.id.nav_cart)
        // The cart page is slot 15. Its lines are read through the binding's locationCurrentQuery
        // view, cast to RecyclerView.
        val page = main.page<CartFragment>(15)
        val line = texts(row(page.binding!!.locationCurrentQuery as RecyclerView, "Classic burger"))
        assertTrue(line.toString(), "\$12.49" in line)
        // getCartTotal is in cents: 1249 is $12.49, so the stored total matches the shown line.
        assertEquals(1249L, CartStore.getInstance(app).getCartTotal())
    }

    @Test fun aGuestCartBelowTheMinimumIsRefusedWithTheMessage() {
        val main = guestMain()
        // Fries is added by this one tap; the cart page's row for it is awaited below.
        tap(row(home(main).binding!!.featuredItemsList, "Fries"))
        tapNav(main, R.id.nav_cart)
        val page = main.page<CartFragment>(15)
        row(page.binding!!.locationCurrentQuery as RecyclerView, "Fries")
        // Tapping the view bound as insertLocationAdapter brings up the minimum message awaited on
        // the next line.
        tap(page.binding!!.insertLocationAdapter as View)
        wait { shown(main).firstOrNull { it == "The minimum preorder amount is \$5.00" } } // $3.99 of fries
        // No activity was started by the refused tap. guestMain already took MainActivity's intent
        // off the queue, so that intent does not count here.
        assertEquals(null, shadowOf(main).peekNextStartedActivity())
    }

    @Test fun aGuestWithTwoLocationsPicksOneAndTheMenuAndTutorialFollowIt() {
        // A second open location makes the guest choose one first, on the location search page at
        // slot 13.
        StubBackend.openLocation("loc-harbor")
        val main = guestMain()
        val locations = main.page<LocationSearchFragment>(13).binding!!.g as RecyclerView
        tap(row(locations, "Harbor"))
        val home = main.page<HomeFragment>(0)
        // Home must show Harbor as its title and list the Fish category. The tutorial lookup then
        // walks the view tree level by level: each sequence step holds all children of the
        // previous level, and the walk ends at an empty level. The flattened levels are searched
        // for a shown view whose class is named TapTargetView.
        wait { home.takeIf { it.binding!!.headerTitle.text == "Harbor" && texts(it.binding!!.categoriesList).contains("Fish") } }
        // the location tutorial, over the location label, once the location is known
        wait { generateSequence(listOf<View>(main.window.decorView)) { vs -> vs.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
            .flatten().firstOrNull { it.javaClass.simpleName == "TapTargetView" && it.isShown } }
    }

    @Test fun withTheArticlesOnHomeAGuestStartsOnThemAndOpensAnArticle() {
        // Must run before guestMain so the merchant settings are loaded with articlesAsHome on.
        articlesAsHome()
        val main = guestMain()
        // The menu is complete once the LOGIN_ITEM item appears; only then are its item ids read
        // in order.
        wait { nav(main).menu.findItem(MainActivity.LOGIN_ITEM) }
        val items = nav(main).menu.let { m -> (0 until m.size()).map { m.getItem(it).itemId } }
        assertEquals(listOf(R.id.nav_articles, R.id.nav_home), items.take(2))
        // With the articles on home, slot 0 holds OrderDetailsFragment, whose featured-articles
        // list is tapped.
        val dashboard = main.page<OrderDetailsFragment>(0)
        tap(row(dashboard.binding.rvFeaturedArticles, "Chocolate cake"))
        // The cast gives null until a fragment tagged article exists, so wait keeps polling.
        val web = wait { main.supportFragmentManager.findFragmentByTag("article") as WebFragment? }
        // Robolectric's shadow WebView records the last URL loaded; the test waits until it is the
        // cake article's address.
        wait { shadowOf(web.binding.webView).lastLoadedUrl?.takeIf { it == "https://www.braronia.example/articles/cake" } }
        main.onBackPressedDispatcher.onBackPressed()
        tapNav(main, R.id.nav_home) // the menu follows at position 1
        // The menu's HomeFragment now sits on slot 1 and still has to reach its 4 categories.
        wait { main.page<HomeFragment>(1).takeIf { it.categoryAdapter.itemCount == 4 } }
    }

    /** The toolbar's store item shows the current location's page (slot 6), whose call button asks for the phone permission; back returns to the menu. */
    @Test fun theToolbarsStoreItemOpensTheLocationsPage() {
        val main = guestMain()
        home(main)
        // The store action view may be missing or hidden until the toolbar menu is ready, so it is
        // awaited before the tap.
        tap(wait { main.findViewById<View>(R.id.action_store)?.takeIf { it.isShown } })
        val page = main.page<app.location.detail.LocationDetailFragment>(6)
        // The address appears only after the location loads, so the title is compared only after
        // waiting for it.
        wait { page.binding!!.addressText.takeIf { it.text == "12 Main Street" } }
        assertEquals("Downtown", page.binding!!.titleText.text.toString())
        tap(page.binding!!.callButton) // the call waits for the phone permission, asked first
        // Robolectric records the last permission request; it must have asked for exactly
        // CALL_PHONE.
        assertEquals(listOf(android.Manifest.permission.CALL_PHONE), shadowOf(main).lastRequestedPermission?.requestedPermissions?.toList())
        main.onBackPressedDispatcher.onBackPressed()
        // home checks again that slot 0 shows the menu with its 4 categories.
        home(main)
    }
}
