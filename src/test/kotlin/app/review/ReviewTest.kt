package app.review

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.api.BackendHost
import app.models.ReviewType
import app.order.ClearCartWorker
import app.order.checkReviewPrompt
import app.repository.OrderRepository
import app.resource.Status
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import repository.AccountRepository
import stubs.StubBackend

/** Rating the app: the review dialogs' model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() { System.setProperty(BackendHost.PROPERTY, StubBackend.start()) }

    @After fun stop() {
        StubBackend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    @Test
    fun badReviewNeedsTextThenIsStored() = runBlocking {
        val model = CartViewModel(app, AccountRepository(app))
        model.submitBadReviewCoroutine("  ", "checkout")
        assertEquals(Status.ERROR, model.reviewState.value!!.peekContent().status)
        assertFalse(model.repository.hasReviewedApp())

        model.submitBadReviewCoroutine("Cold fries", "checkout")
        assertEquals(ReviewType.bad, model.reviewState.value!!.peekContent().data)
        assertEquals("Cold fries", StubBackend.reviews.single().get("text").asString)
        assertTrue(model.repository.hasReviewedApp())
    }

    @Test
    fun promptComesForTheFirstRequestsThenEveryFifthUntilReviewed() = runBlocking {
        val orders = ClearCartWorker(app, OrderRepository(app))
        val review = CartViewModel(app, AccountRepository(app))
        suspend fun asked(): Boolean { orders.checkReviewPrompt(); review.resetReviewCoroutine(); return orders.events.value?.getContent() != null }
        assertEquals(listOf(true, true, true, true, true, true, false, false, false, false, true), (0..10).map { asked() })

        repeat(4) { review.resetReviewCoroutine() } // 15 prompts closed: one is due
        review.submitGoodReviewCoroutine("checkout")
        assertFalse(asked())
    }

    @Test
    fun goodReviewFromTheDialogIsStoredAndClosesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ReviewDialog().apply { page = "checkout" }
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        dialog.binding!!.f.performClick()
        repeat(400) { if (dialog.isAdded) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertFalse(dialog.isAdded)
        assertEquals("good", StubBackend.reviews.single().get("type").asString)
    }
}
