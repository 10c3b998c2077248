package app.review

import app.api.BackendHost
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
import org.robolectric.RobolectricTestRunner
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
}
