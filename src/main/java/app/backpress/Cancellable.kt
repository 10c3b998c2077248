package app.backpress

/** A registration that can be undone. */
interface Cancellable {
    /**
     * Undoes the registration this object stands for.
     */
    fun cancel()
}
