/*
 * Wraps one inflated MaterialTextView row as a ViewBinding whose root and both text fields are
 * that same view. inflate builds it and adds it to the parent only on request.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.braronia.app.R
import com.google.android.material.textview.MaterialTextView

/** Binding of a one-view row (item_address_compact): the text view is the root and both fields. */
class TextPairBinding(
    @JvmField val firstText: MaterialTextView,
    @JvmField val secondText: MaterialTextView,
    @JvmField val kind: Int
) : ViewBinding {
    override fun getRoot(): View = firstText

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): TextPairBinding {
            // attachToRoot is false so the result is the text view itself. With true, inflate
            // would return the ViewGroup parent, and this cast would fail.
            val view = inflater.inflate(R.layout.item_address_compact, parent, false) as MaterialTextView
            if (attach) parent?.addView(view)
            return TextPairBinding(view, view, 0)
        }
    }
}
