/*
 * Exposes many short logging names as static calls that all go into one private Logger. Any
 * Throwable is turned into an Exception before it is passed on.
 */
package logging

/**
 * Static entry to the app's logging: every call goes to a [Logger], which forwards it to each
 * planted tree. [instance], [logger] and [tree] are the same object.
 */
object Logger2 {
    private val forest = Logger()

    /**
     * These aliases let callers that look for a singleton field get the object itself.
     */
    @JvmField val instance = this
    @JvmField val logger = this
    @JvmField val tree = this

    fun getInstance() = this

    /**
     * An Exception passes unchanged, another Throwable such as an Error is wrapped as the cause of
     * a new Exception, and null stays null.
     */
    private fun Throwable?.asException() = this as? Exception ?: this?.let { Exception(it) }

    /**
     * All six message-only names go to the same debugFormatted call with no format arguments.
     */
    fun log(message: String?) = forest.debugFormatted(message)
    fun logInfo(message: String?) = forest.debugFormatted(message)
    fun info(message: String?) = forest.debugFormatted(message)
    fun i(message: String?) = forest.debugFormatted(message)
    fun d(message: String?) = forest.debugFormatted(message)
    fun debug(message: String?) = forest.debugFormatted(message)
    fun debugFormatted(format: String?, vararg args: Any?) = forest.debugFormatted(format, *args)
    fun d(e: Throwable?) = forest.debug(e.asException())
    fun debug(e: Throwable?) = forest.debug(e.asException())
    fun error(e: Throwable?) = forest.error(e.asException())
    /**
     * With a message, error and e go to errorWithException, while the message-only error goes to
     * errorFormatted.
     */
    fun error(e: Throwable?, message: String?) = forest.errorWithException(e.asException(), message)
    fun error(message: String) = forest.errorFormatted(message)
    fun e(e: Throwable?) = forest.error(e.asException())
    fun e(e: Throwable?, message: String?) = forest.errorWithException(e.asException(), message)
    fun logError(e: Throwable?) = forest.error(e.asException())
    fun logException(e: Throwable?) = forest.error(e.asException())
    fun w(e: Throwable?) = forest.warn(e.asException())
    fun warn(e: Throwable?) = forest.warn(e.asException())
}
