package app.cart.ui

/**
 * The items sheet's observers of its models' states (kinds 9 to 12: the item's modifiers, the load
 * state, the messages, the cart's results); they keep those sources active and act on nothing.
 */
class LiveDataCallback(val kind: Int) : (Any?) -> Unit {
    /**
     * Observing keeps the sources active. The value is ignored for every kind.
     */
    override fun invoke(value: Any?) {}
}
