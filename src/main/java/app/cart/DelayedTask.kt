package app.cart

/** A task the confirmation sheet runs later; kind 27 stops the order animation once it has played. */
class DelayedTask(val fragment: OrderDetailFragment, val kind: Int) : Runnable {
    override fun run() {
        // The calls are null-checked, so a run after the view is gone does nothing.
        if (kind == 27) fragment.binding?.animationView?.pauseAnimation()
    }
}
