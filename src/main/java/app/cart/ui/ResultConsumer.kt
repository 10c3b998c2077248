package app.cart.ui

/** Observer of the checkout activity's first-install flag (kind 1) and input message (kind 2); no screen in the build sets either yet. */
class ResultConsumer(val kind: Int) : (Any?) -> Unit {
    /**
     * Every value is ignored, whatever the kind.
     */
    override fun invoke(value: Any?) {}
}
