package app.event

/** A value meant to be acted on once (a message, a navigation), though LiveData may replay it. */
open class Event<out T>(val content: T) {
    /**
     * Only this class can mark the event handled.
     */
    var handled = false
        private set

    /** The content the first time; null once it has been handled. */
    @JvmName("getContentIfNotHandled")
    fun getContent(): T? {
        // The second and later calls return null, so the same event is not shown twice.
        if (handled) return null
        handled = true
        return content
    }

    /** The content whether or not it has been handled. */
    fun peekContent(): T = content

    /** Runs [block] with the content only if it has not been handled yet. */
    fun consume(block: (T) -> Unit) {
        // The block runs at most once, and the event is marked handled before the block runs.
        if (!handled) {
            handled = true
            block(content)
        }
    }
}

fun <T> T.asEvent(): Event<T> = Event(this)
