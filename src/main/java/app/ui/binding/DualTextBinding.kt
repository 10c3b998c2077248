/*
 * Wraps one inflated TextView row as a ViewBinding whose root and both text fields are that same
 * view. inflate builds it from the layout and adds it to the parent itself.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.braronia.app.R

/** Binding of a one-view row (item_address_simple_text): the text view is the root and both fields. */
class DualTextBinding(
    @JvmField val firstText: TextView,
    @JvmField val secondText: TextView,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = firstText

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DualTextBinding {
            // attachToRoot is false so inflate returns the TextView itself. With true it would
            // return the parent, and this cast would fail.
            val view = inflater.inflate(R.layout.item_address_simple_text, parent, false) as TextView
            if (attach) parent?.addView(view)
            return DualTextBinding(view, view, 0)
        }
    }
}
