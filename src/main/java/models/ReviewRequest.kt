package models

/** Body of review-app: a rating from 1 to 5 and an optional comment. */
class ReviewRequest(var rating: Int, var comment: String? = null)
