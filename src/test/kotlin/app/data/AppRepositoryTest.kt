/*
 * Runs AppRepository, CheckoutRepository and their paging mediators against the backend that
 * Started.backend starts before every test and Started.stop shuts down, and checks what is stored
 * on the device. Most tests fetch group settings first, because the current location and menu come
 * from them; they then fetch categories, stock, featured articles or orders. Paging is checked in
 * two steps: a RemoteMediator refresh writes to the database, and firstPage reads it back through
 * a PagingSource. The last test watches the install-reward live data in MainViewModel and the
 * preference flag it leaves behind.
 */
package app.data

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import android.content.Context
import android.os.Looper
import app.Started
import app.checkout4.MainViewModel
import app.data.paging.ArticleRemoteMediator
import app.data.paging.OrderRemoteMediator
import app.data.stock.StockCache
import app.models.PromoBanner
import app.repository.AppRepository
import app.repository.CheckoutRepository
import app.repository.FeaturedArticlesQuery
import app.resource.Status
import app.resource.Success
import com.braronia.app.core.models.OrderV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import models.DeliveryRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The menu data and order history as the repositories fetch them from the backend stand-in and keep them on the device. */
@OptIn(ExperimentalPagingApi::class)
@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() = Started.backend(app)

    @After fun stop() = Started.stop()

    /**
     * An empty paging state with no anchor and a page size of 15, which is enough for a REFRESH
     * load when no pages exist yet.
     */
    private fun <T : Any> state() = PagingState<Int, T>(emptyList(), null, PagingConfig(15), 0)

    /** The first page, as the pager gets it: a source invalidated by the writes just made is replaced by a new one. */
    private suspend fun <T : Any> firstPage(source: () -> PagingSource<Int, T>): List<T> {
        // Up to three tries. A load that does not return a Page (the as? cast gives null) gets a
        // fresh source from the factory. After three misses the test fails.
        repeat(3) { (source().load(PagingSource.LoadParams.Refresh(null, 15, false)) as? PagingSource.LoadResult.Page)?.let { return it.data } }
        throw AssertionError("no page loaded")
    }

    @Test
    fun merchantLocationsAndMenuAreStored() = runBlocking {
        val repo = AppRepository(app)
        // Group settings must load first; the location and menus asserted next come from them.
        assertTrue(repo.fetchGroupSettings() is Success)

        // the only enabled location becomes the current one, with its only menu
        assertEquals("loc-downtown", repo.getCurrentLocation()?.uuid)
        val menu = repo.getCurrentMenu()!!
        assertEquals("menu-main", menu.uuid)
        // The DAO is read on Dispatchers.IO. Menus are stored for loc-harbor too, even though it
        // is not the current location.
        assertEquals(listOf("menu-harbor"), withContext(Dispatchers.IO) { repo.storeDao.getMenus("loc-harbor") }.map { it.uuid })

        val categories = repo.fetchCategories(menu)
        assertEquals(listOf("Burgers", "Sides", "Drinks", "Desserts"), categories.data!!.first!!.map { it.name })
        // Every category is tagged with the location and menu it was fetched for.
        assertTrue(categories.data!!.first!!.all { it.locationId == "loc-downtown" && it.menuId == "menu-main" })
    }

    @Test
    fun itemsLeftWithoutStockAreMarkedOutOfStock() = runBlocking {
        val repo = AppRepository(app)
        repo.fetchGroupSettings()
        // Stock is fetched into StockCache before the items, whose out-of-stock flags are checked
        // next.
        StockCache.getInstance(app).updateStock(repo.fetchStockData().getOrNull())

        val items = repo.fetchItemsByMenu("cat-burgers").data!!.first!!
        assertEquals(mapOf("it-burger" to false, "it-salad" to true), items.associate { it.uuid to it.isOutOfStock })
    }

    @Test
    fun featuredArticlesArePagedFromTheDatabase() = runBlocking {
        val repo = AppRepository(app)
        // The same true flag is passed to the mediator here and to FeaturedArticlesQuery below.
        val loaded = ArticleRemoteMediator(repo.database, repo.apiService, true).load(LoadType.REFRESH, state())
        assertTrue(loaded is RemoteMediator.MediatorResult.Success)

        // The query's result is cast to a PagingSource of PromoBanner, so the unchecked cast is
        // suppressed.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("ar-1"), firstPage { FeaturedArticlesQuery(repo, true)() as PagingSource<Int, PromoBanner> }.map { it.uuid })
    }

    @Test
    fun placedOrderIsInTheOrderHistory() = runBlocking {
        val repo = CheckoutRepository(app)
        repo.fetchGroupSettings()
        val location = repo.getCurrentLocation()!!
        // The mediator is built once, before login, from the current location's merchantId and
        // uuid, and it is reused after login.
        val mediator = OrderRemoteMediator(repo.accountStateHolder, repo.apiService, location.merchantId, location.uuid, repo)
        // signed out, the server refuses the history and nothing is stored
        assertTrue(mediator.load(LoadType.REFRESH, state()) is RemoteMediator.MediatorResult.Error)

        assertTrue(repo.loginWithCredentials("demo@braronia.example", "secret12") is Success)
        // Two burgers for pickup at the current location.
        val order = repo.validateDelivery(DeliveryRequest(location.uuid, "pickup",
            listOf(mapOf("uuid" to "it-burger", "quantity" to 2))))
        // order.message is the assertion's failure text, so a refused order shows the server's
        // reason.
        assertEquals(order.message, Status.SUCCESS, order.status)

        // The type argument OrderV2 is given here, where the earlier state() call left it to
        // inference.
        assertTrue(mediator.load(LoadType.REFRESH, state<OrderV2>()) is RemoteMediator.MediatorResult.Success)
        val history = firstPage { repo.accountStateHolder.getOrders(location.uuid) }
        // The history holds only the order just placed, matched by the id that validateDelivery
        // returned.
        assertEquals(listOf(order.data!!.id), history.map { it.uuid })
        assertEquals(2198L + 195L, history[0].amount) // subtotal plus tax
    }

    @Test
    fun theInstallRewardIsClaimedOnceASignedInUserIsKnown() {
        // Read directly, to check the first_install flag that the claim writes.
        val prefs = app.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        runBlocking { AppRepository(app).loginWithCredentials("demo@braronia.example", "secret12") }
        // Each call builds a new MainViewModel and records every status that _firstInstall emits
        // while the main looper is drained 100 times, about 2 seconds.
        fun claim(): List<Status> {
            val seen = mutableListOf<Status>()
            MainViewModel(app)._firstInstall.observeForever { seen += it.status }
            repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            return seen
        }
        // The first claim goes from LOADING to SUCCESS and leaves first_install false.
        assertEquals(listOf(Status.LOADING, Status.SUCCESS), claim())
        assertEquals(false, prefs.getBoolean("first_install", true))
        // the install is marked: a later start claims nothing
        assertEquals(listOf(Status.LOADING), claim())
    }
}
