package app.actions

/** Back press of a screen that holds it while a request runs; [release] lets the screen go back. */
class BackPressHandler(private val fragment: BaseFragment2) {
    /**
     * Release leaves the screen at once through its own navigateBack.
     */
    fun release() = fragment.navigateBack()
}
