package app.models

/** Which review the user gave the app. */
enum class ReviewType { good, bad }
