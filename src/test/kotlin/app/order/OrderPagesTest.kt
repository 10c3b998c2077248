/*
 * Drives the order screens through the UI under Robolectric. Each test places orders through
 * ByTaps against the StubBackend that @Before starts, then signs in and taps through the screens.
 * ordersPage opens the Orders tab and waits until the list holds the expected number of rows.
 * openRow taps a row and waits for a new OrderDetailFragment whose status has loaded, so
 * assertions only run after the asynchronous loads finish. The CartStore singleton and
 * StubBackend's data carry over between steps of one test, which the reorder checks rely on.
 */
package app.order

import android.widget.TextView
import app.ByTaps
import app.Started
import app.cart.CartStore
import app.home.OrderDetailsFragment
import app.models.CartItem
import com.braronia.app.R
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubBackend

/** The order history and an order's sheet as a user reaches them: signed in from the launcher, the Orders item, a row. */
@RunWith(RobolectricTestRunner::class)
class OrderPagesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() = Started.backend(app)

    @After fun stop() = ByTaps.stop(app)

    /**
     * The returned value is compared with order uuids below, so tests use it as the placed order's
     * id.
     */
    private fun order(item: String, quantity: Int = 1) = ByTaps.order(item, quantity)

    /** Signed in from the launcher, the bottom navigation's Orders item: the history page, once it lists [rows] orders. */
    private fun ordersPage(rows: Int): OrdersFragment {
        val main = ByTaps.signIn(app)
        ByTaps.tap(ByTaps.nav(main).findViewById(R.id.nav_orders))
        // Both conditions must hold, so a page that is resumed but still loading, with fewer rows,
        // is not returned.
        return ByTaps.find(main, OrdersFragment::class.java) { it.isResumed && it.orderAdapter.itemCount == rows }
    }

    /** Taps row [i] of the history: the order's sheet, once it shows the loaded order. */
    private fun openRow(page: OrdersFragment, i: Int): OrderDetailFragment {
        // The sheet already present under the "order" tag is kept so the lookup below can skip it
        // by identity; without it, reopening a row after a dismiss could return the old sheet.
        val before = page.childFragmentManager.findFragmentByTag("order")
        ByTaps.tapRow(page.binding!!.orderList, i)
        val sheet = ByTaps.find(page.requireActivity(), OrderDetailFragment::class.java) { it !== before && it.isResumed }
        // A non-empty status text is taken to mean the order has loaded into the sheet.
        Started.await { sheet.binding.tvStatus.text.isNotEmpty() }
        return sheet
    }

    @Test
    fun historyListsThePlacedOrdersNewestFirstUnderTheirOrderType() {
        val first = order("it-burger")
        val second = order("it-fries", 2)
        val page = ordersPage(2)
        // Orders are placed first then second, and the list is expected as second, first: newest
        // on top.
        assertEquals(listOf(second, first), page.orderAdapter.snapshot().map { it!!.uuid })
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !!
        // fails if either row is off screen.
        val titles = (0..1).map { page.binding!!.orderList.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_order_title).text.toString() }
        assertEquals(listOf("Pickup", "Pickup"), titles)
        assertEquals("Downtown", page.binding!!.changeText.text.toString())
    }

    @Test
    fun cancelIsOfferedWhileTheLoadedOrderIsOpenAndTheReceiptOpens() {
        val done = order("it-burger")
        val open = order("it-fries", 2)
        // Only the older order is completed, so row 0 (the newer one) stays "received" and row 1
        // reads "completed".
        StubBackend.setOrderStatus(done, "completed")
        val page = ordersPage(2)
        val sheet = openRow(page, 0)
        // Number and status are compared as one pair, so a failure shows both values.
        assertEquals("#$open" to "received", sheet.binding.tvOrderNumber.text.toString() to sheet.binding.tvStatus.text.toString())
        assertTrue(sheet.binding.btnCancel.isShown)
        ByTaps.tap(sheet.binding.btnReceipt)
        // single() fails if the receipt tap opened no UrlDialog, or more than one.
        val receipt = sheet.parentFragmentManager.fragments.filterIsInstance<app.actions.UrlDialog>().single()
        assertTrue(receipt.url!!.startsWith("https://www.clover.com/r/"))
        receipt.dismiss()
        // Both dialogs are dismissed before the next openRow, so the next sheet found is the one
        // for row 1.
        sheet.dismiss()
        val completed = openRow(page, 1)
        assertEquals("completed", completed.binding.tvStatus.text.toString())
        // A completed order offers no cancel, unlike the received one above.
        assertFalse(completed.binding.btnCancel.isShown)
    }

    /** The reordered burgers carry their paid modifiers, priced with them as a line from the item page is. */
    @Test
    fun reorderFillsTheCartAndALaterSheetStartsWithoutItsCheck() {
        // The burger order is posted directly with quantity 2 and two modifiers, which the reorder
        // must carry into the cart.
        ByTaps.call("moo-clover/v2/checkout", """{"locationUuid":"loc-downtown","orderType":"ot-pickup","items":[{"uuid":"it-burger","quantity":2,"modifiers":["mod-bacon","mod-brioche"]}]}""", ByTaps.token())
        // The fries order is newer, so the burger order sits at row 1.
        order("it-fries", 2)
        // The cart is pre-filled, so single() at the cart check proves the reorder replaced the
        // old line instead of adding to it.
        CartStore.getInstance(app).save(listOf(CartItem(name = "Old item")))
        val page = ordersPage(2)
        val sheet = openRow(page, 1)
        Started.await { sheet.binding.btnReorder.isShown }
        ByTaps.tap(sheet.binding.btnReorder)
        // Reorder is expected to close the sheet.
        Started.await { !sheet.isAdded }
        val line = CartStore.getInstance(app).items.single()
        assertEquals("it-burger" to listOf("mod-bacon", "mod-brioche"), line.uuid to line.modifiers!!.map { it.uuid })
        // Expected total: quantity 2 times 1249, with the modifiers included in the line.
        assertEquals(2 * 1249L, CartStore.getInstance(app).getCartTotal())
        val later = openRow(page, 0) // another order's sheet stays open, and the cart keeps the reorder
        Started.await { later.binding.btnReorder.isShown }
        assertTrue(later.isAdded)
        // The cart still holds exactly the reordered line, the same value as before.
        assertEquals(listOf(line), CartStore.getInstance(app).items)
    }

    @Test
    fun withTheArticlesAsHomeTheDashboardShowsTheLastOrderWhoseCardOpensItAndReordersIt() {
        order("it-burger")
        val newest = order("it-fries", 2)
        // the merchant's settings put the articles on home (appSettings.articlesAsHome): the dashboard leads the pages
        val data = StubBackend::class.java.getDeclaredField("data").apply { isAccessible = true }.get(StubBackend) as JsonObject
        // StubBackend's private data is changed by reflection before signIn on the next line, so
        // the app is served articlesAsHome set to true.
        data.getAsJsonObject("merchant").getAsJsonObject("appSettings").addProperty("articlesAsHome", true)
        val main = ByTaps.signIn(app)
        // The home page is ready once its last-order card is shown.
        val home = ByTaps.find(main, OrderDetailsFragment::class.java) { it.isResumed && it.binding.layoutLastOrder.isShown }
        ByTaps.tap(home.binding.layoutLastOrder)
        val sheet = ByTaps.find(main, OrderDetailFragment::class.java) { it.isResumed }
        // The card opens the newest order, the fries one.
        assertEquals(newest, sheet.order!!.uuid)
        // The sheet is cancelled so the home page's reorder button can be tapped next.
        sheet.requireDialog().cancel()
        ByTaps.tap(home.binding.btnReOrder)
        // Reordering from home leaves only the fries in the cart.
        Started.await { CartStore.getInstance(app).items.map { it.uuid } == listOf("it-fries") }
    }
}
