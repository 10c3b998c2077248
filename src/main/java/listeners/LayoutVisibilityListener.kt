package listeners

/** Told when a view it watches comes into sight or leaves it. */
interface LayoutVisibilityListener {
    /**
     * Neither method has a default body; implement both.
     */
    fun onShown()
    fun onHidden()
}
