package app.models

/** The review callers' name for the review-app body. */
typealias Review = models.ReviewRequest
