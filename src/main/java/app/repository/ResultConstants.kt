package app.repository

/** Values a state resource carries when its work is over (LoadStockCoroutine). */
object ResultConstants {
    /**
     * Observers compare the text itself, so its value must not change.
     */
    const val DONE = "done"
}
