package logging

/** The trees [Logger] forwards to; none is planted by default, so nothing is written. */
object LogTrees {
    /**
     * Plant trees here at start-up; until one is planted, log calls write nothing.
     */
    val trees = mutableListOf<LogTree>()
}
