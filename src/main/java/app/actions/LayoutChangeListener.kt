package app.actions

import android.view.View
import listeners.LayoutVisibilityListener

/** Calls [delegate]'s onShown or onHidden on each layout of [v] that changes whether it is shown. */
class LayoutChangeListener(private val v: View, private val delegate: LayoutVisibilityListener) :
    View.OnLayoutChangeListener {
    /**
     * Null so the first layout always reports, whichever state it finds.
     */
    private var shown: Boolean? = null

    override fun onLayoutChange(view: View?, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        // A view counts as shown only when visible up its parents and with a non-zero size.
        val now = v.isShown && v.width > 0 && v.height > 0
        // Repeated layouts in the same state call nothing.
        if (now == shown) return
        shown = now
        if (now) delegate.onShown() else delegate.onHidden()
    }
}
