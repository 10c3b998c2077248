package app.modifiers

/** The modifiers of one group on the item screen; [listener] is told when a modifier's quantity changes. */
class ModifierAdapter(val listener: Listener) {
    interface Listener {
        fun onQuantityChanged(position: Int)
    }
}
