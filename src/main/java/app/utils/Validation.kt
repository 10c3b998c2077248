package app.utils

/** A chosen option's view id is usable: ids of this app's views are positive. */
fun Int.isValidOption() = this > 0

/** Free text counts as given when it is not blank. */
fun String.isValidText() = isNotBlank()
