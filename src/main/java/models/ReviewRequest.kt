package models

/** Body of review-app: good or bad (app.models.ReviewType), the text of a bad one, and the page it was asked on. */
class ReviewRequest(val type: String, val text: String?, val page: String)
