/*
 * Submits a good review, which carries no text, for the given page and publishes a loading event
 * and then an error or success event on mutableReviewState; failures are also logged with the
 * review and its message.
 */
package app.review

import app.event.Event
import logging.Logger2
import app.models.Review
import app.models.ReviewType
import app.resource.Failure
import app.resource.Resource
import app.resource.Status

suspend fun CartViewModel.submitGoodReviewCoroutine(page: String) {
    mutableReviewState.value = Event(Resource.loading())

    val review = Review(
        "good", null,
        page
    )

    val resource = repository.submitAppReview(
        review
    )


    // Unlike the bad-review path, a Failure here is logged before the error event is published.
    val failure = resource as? Failure
    if (failure != null) {
        val message = failure.message
        Logger2.instance.log("Failed to post review $review, error: $message")
        mutableReviewState.value = Event(
            Resource(
                status = Status.ERROR, data = null as Any?,
                message = failure.message
            )
        )
    } else {
        mutableReviewState.value = Event(
            Resource.success(ReviewType.good)
        )
    }
}
