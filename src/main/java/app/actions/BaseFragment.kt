package app.actions

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView

/** Base of the screens whose title moves to the action bar once scrolled out of sight. */
abstract class BaseFragment : BaseFragment2() {
    /** Shows [title] in the action bar while [titleView] is scrolled above the top of [scroll]. */
    fun updateTitleBar(titleView: TextView, scroll: NestedScrollView, title: String) {
        // Without an AppCompatActivity or its action bar, no listener is set and the title never
        // moves.
        val bar = (activity as? AppCompatActivity)?.supportActionBar ?: return
        // Replaces any scroll listener set on [scroll] before. The bar shows [title] once the
        // scroll offset passes the title view's bottom edge.
        scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ ->
            bar.title = if (y > titleView.bottom) title else ""
        })
    }
}
