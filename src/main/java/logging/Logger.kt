/*
 * Dispatcher that fans each logging call out to every tree in LogTrees.trees, in iteration order.
 * Each tree then runs its own prepareLog and log, so formatting happens once per tree. Logger
 * never builds a message itself.
 */
package logging

class Logger : LogTree() {
    override fun debug(e: java.lang.Exception?) {
        // An empty LogTrees.trees makes every call here a no-op.
        for (tree in LogTrees.trees) {
            tree.debug(e)
        }
    }

    override fun debugWithException(e: java.lang.Exception?, format: String?, vararg args: Any?) {
        for (tree in LogTrees.trees) {
            tree.debugWithException(e, format, *args)
        }
    }

    override fun debugFormatted(format: String?, vararg args: Any?) {
        for (tree in LogTrees.trees) {
            tree.debugFormatted(format, *args)
        }
    }

    override fun error(e: java.lang.Exception?) {
        for (tree in LogTrees.trees) {
            tree.error(e)
        }
    }

    override fun errorWithException(e: java.lang.Exception?, format: String?, vararg args: Any?) {
        for (tree in LogTrees.trees) {
            tree.errorWithException(e, format, *args)
        }
    }

    override fun errorFormatted(format: String?, vararg args: Any?) {
        for (tree in LogTrees.trees) {
            tree.errorFormatted(format, *args)
        }
    }

    override fun warn(e: java.lang.Exception?) {
        for (tree in LogTrees.trees) {
            tree.warn(e)
        }
    }

    override fun warnParseFailure(vararg args: Any?) {
        for (tree in LogTrees.trees) {
            tree.warnParseFailure(*args)
        }
    }

    /**
     * None of the overrides above reach prepareLog, so this runs only if prepareLog is called on a
     * Logger directly, and then it throws.
     */
    override fun log(priority: Int, tag: String?, message: String, t: java.lang.Exception?) {
        throw AssertionError()
    }
}
