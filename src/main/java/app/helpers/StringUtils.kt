package app.helpers

/** String checks. */
object StringUtils {
    /** A value with some text in it. */
    fun isPresent(s: String?): Boolean = !s.isNullOrBlank()
}
