package app.notifications

import android.view.View
import android.widget.TextView
import app.ByTaps
import app.Started
import app.checkout4.NotificationBadgeFragment
import com.braronia.app.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubBackend

/** The notifications as a user reaches them: signed in from the launcher, the main screen's notifications item. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() = Started.backend(app)

    @After fun stop() = ByTaps.stop(app)

    /**
     * Lazy, so the token is fetched on first use and then reused; JUnit makes a new instance per
     * test, so each test fetches its own.
     */
    private val token by lazy { ByTaps.token() }

    private fun unopened() = ByTaps.call("v2/group-merchants/1/customers/ba-notifications/count-unopened", token = token)["count"].asInt

    @Test
    fun theItemShowsTheUnreadCountAndOpensThePageWhereOneAndAllAreMarked() {
        repeat(2) { ByTaps.order("it-burger") } // each order sends the customer an unopened notification
        val main = ByTaps.signIn(app)
        // the home page's refresh loads the count (two unopened, two broadcasts not seen) and marks nothing
        val item = main.findViewById<TextView>(R.id.action_notifications)
        // Polled, since the count only reaches the toolbar after the home page's refresh.
        Started.await { item.text.toString() == "Notifications (4)" }
        assertEquals(2, unopened())

        ByTaps.tap(item)
        val dialog = ByTaps.find(main, NotificationBadgeFragment::class.java) { it.isResumed }
        val badge = dialog.binding!!.badge as TextView
        // The page is taken only once its broadcast list holds both broadcasts, after which the
        // badge can drop from 4 to 2.
        val page = ByTaps.find(main, NotificationsFragment::class.java) { it.isResumed && it.broadcastAdapter.itemCount == 2 }
        Started.await { badge.text.toString() == "2" } // the broadcasts shown are seen
        ByTaps.tapRow(page.binding!!.recyclerNotifType, 1) // my notifications
        Started.await { page.notificationAdapter.itemCount == 2 }
        assertEquals(2, unopened()) // shown, not yet opened

        // Opening the first notification shows NotificationsDetailFragment, which marks it opened
        // and refreshes, taking both the badge and the title from 2 to 1.
        ByTaps.tapRow(page.binding!!.recyclerNotifications, 0)
        Started.await { badge.text.toString() == "1" && main.findViewById<TextView>(R.id.action_notifications).text.toString() == "Notifications (1)" }
        assertEquals(1, unopened())
        // single asserts that exactly one detail dialog is open; dismissing it leaves the badge
        // dialog's mark-all view reachable.
        page.childFragmentManager.fragments.filterIsInstance<NotificationsDetailFragment>().single().dismiss()

        ByTaps.tap(dialog.requireView().findViewById<View>(R.id.mark_all))
        // At zero the badge is hidden and the title loses its count in parentheses.
        Started.await { badge.visibility == View.GONE && main.findViewById<TextView>(R.id.action_notifications).text.toString() == "Notifications" }
        assertEquals(0, unopened())
    }

    @Test
    fun withNoNewsTheListSaysSo() {
        (StubBackend::class.java.getDeclaredField("data").apply { isAccessible = true }.get(StubBackend) as JsonObject)
            .add("appNotifications", JsonArray()) // a merchant that has sent no news
        val main = ByTaps.signIn(app)
        ByTaps.tap(main.findViewById(R.id.action_notifications))
        val page = ByTaps.find(main, NotificationsFragment::class.java) { it.isResumed }
        // The empty text appears only after the empty response loads, so it is awaited before its
        // text is compared.
        Started.await { page.binding!!.textError.isShown }
        assertEquals(app.getString(R.string.notifications_empty), page.binding!!.textError.text.toString())
    }

    @Test
    fun anOpenedNotificationOutlivesTheScreensRecreation() {
        ByTaps.order("it-burger")
        val main = ByTaps.signIn(app)
        ByTaps.tap(main.findViewById(R.id.action_notifications))
        val page = ByTaps.find(main, NotificationsFragment::class.java) { it.isResumed && it.broadcastAdapter.itemCount == 2 }
        ByTaps.tapRow(page.binding!!.recyclerNotifType, 1)
        // One order gives exactly one user notification.
        Started.await { page.notificationAdapter.itemCount == 1 }
        ByTaps.tapRow(page.binding!!.recyclerNotifications, 0)
        // The title is read through the fragment's notification property, which takes it from the
        // fragment's arguments.
        val title = ByTaps.find(main, NotificationsDetailFragment::class.java) { it.dialog?.isShowing == true }.notification.title
        // The recreated dialog fragment gets its arguments back, so its new dialog shows the same
        // notification.
        val again = Started.recreate(main) // as on a rotation: the system makes the open dialog again
        val dialog = ByTaps.find(again, NotificationsDetailFragment::class.java) { it.dialog?.isShowing == true }.dialog!!
        // alertTitle is the title view of the AppCompat AlertDialog built in onCreateDialog.
        assertEquals(title, dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
    }
}
