/*
 * Submits a bad review with the user's text for the given page, publishing a loading event and
 * then an error or success event on mutableReviewState.
 */
package app.review

import app.event.Event
import app.models.Review
import app.models.ReviewType
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import com.braronia.app.R

suspend fun CartViewModel.submitBadReviewCoroutine(text2: String?, page: String) {
    mutableReviewState.value = Event(Resource.loading())
    // Validation uses the trimmed text, so whitespace-only input such as "   " becomes empty and
    // yields the required-text error without calling the repository.
    val text = text2?.trim()

    // Check if null or empty before making API call
    if (text == null || text.isEmpty()) {
        mutableReviewState.value = Event(
            Resource(
                status = Status.ERROR, data = null as Any?,
                message = context.getString(
                    R.string.review_text_required
                )
            )
        )
        return
    }


    val review = Review(
        "bad", text2, page
    )

    val resource = repository.submitAppReview(
        review
    )

    // Any result that is not a Failure counts as success and reports ReviewType.bad.
    if (resource is Failure) {
        mutableReviewState.value = Event(
            Resource(
                status = Status.ERROR, data = null as Any?,
                message = resource.message
            )
        )
    } else {
        mutableReviewState.value = Event(
            Resource.success(ReviewType.bad)
        )
    }
}
