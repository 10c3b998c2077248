/*
 * Tests how the app asks for and stores a review. CartViewModel, built on AccountRepository,
 * submits bad or good reviews to StubBackend.reviews and records whether the app was reviewed.
 * ReviewPrompt.afterOrder either shows a ReviewDialog or only counts the order under
 * "requestReviewCount" in shared preferences. Waits poll the main looper until the dialog or the
 * counter changes.
 */
package app.review

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.Started
import app.models.ReviewType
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

    @Before fun start() = Started.backend(app)

    @After fun stop() = Started.stop()

    @Test
    fun badReviewNeedsTextThenIsStored() = runBlocking {
        val model = CartViewModel(app, AccountRepository(app))
        // Text of spaces only gives an ERROR state and stores nothing.
        model.submitBadReviewCoroutine("  ", "checkout")
        assertEquals(Status.ERROR, model.reviewState.value!!.peekContent().status)
        assertFalse(model.repository.hasReviewedApp())

        model.submitBadReviewCoroutine("Cold fries", "checkout")
        assertEquals(ReviewType.bad, model.reviewState.value!!.peekContent().data)
        // single() also proves that only one review reached the backend.
        assertEquals("Cold fries", StubBackend.reviews.single().get("text").asString)
        assertTrue(model.repository.hasReviewedApp())
    }

    @Test
    fun promptComesForTheFirstOrdersThenEveryFifthUntilReviewed() = runBlocking {
        val activity = Started.build(AppCompatActivity::class.java).setup().get()
        val review = CartViewModel(app, AccountRepository(app))
        val prefs = app.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        // One order placed: the prompt, closed when it comes; the order is counted either way.
        fun asked(): Boolean {
            // The count is read first so the waits can detect that this order was counted.
            val count = prefs.getInt("requestReviewCount", 0)
            ReviewPrompt.afterOrder(activity)
            var dialog: ReviewDialog? = null
            // The wait ends when a dialog appears or, with no dialog, when the count grows.
            Started.await {
                dialog = activity.supportFragmentManager.findFragmentByTag("ReviewDialog") as ReviewDialog?
                dialog != null || prefs.getInt("requestReviewCount", 0) > count
            }
            dialog?.binding?.e?.performClick()
            // Waits until the order is counted and any dialog is gone, so the next call starts
            // clean.
            Started.await { prefs.getInt("requestReviewCount", 0) > count && dialog?.isAdded != true }
            return dialog != null
        }
        // Calls 0 to 5 prompt, calls 6 to 9 do not, and call 10 prompts again, five calls after
        // the sixth prompt.
        assertEquals(listOf(true, true, true, true, true, true, false, false, false, false, true), (0..10).map { asked() })

        repeat(4) { review.resetReviewCoroutine() } // 15 prompts closed: one is due
        review.submitGoodReviewCoroutine("checkout")
        // After a good review no prompt comes, even though one is due by the count.
        assertFalse(asked())
    }

    @Test
    fun goodReviewFromTheDialogIsStoredAndClosesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ReviewDialog().apply { page = "checkout" }
        dialog.show(activity.supportFragmentManager, null)
        // Idling adds the dialog so its binding is set before the click.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.binding!!.f.performClick()
        // Polls up to 400 times with 10 ms sleeps, about 4 seconds, for the backend call to end
        // and the dialog to close.
        repeat(400) { if (dialog.isAdded) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertFalse(dialog.isAdded)
        // Exactly one review is stored, and it is of type good.
        assertEquals("good", StubBackend.reviews.single().get("type").asString)
    }
}
