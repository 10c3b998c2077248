/*
 * A view binding for the items sheet. inflate builds the layout and hands it to bind, which casts
 * the root to LinearLayout and looks up the list and the button by id. A wrong root type or a
 * missing id throws.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.braronia.app.R
import com.google.android.material.button.MaterialButton

/** Binding of the items sheet (layout fragment_items): the item list and its confirm button. */
class FragmentItemsBinding(
    private val rootView: LinearLayout,
    @JvmField val recyclerDscItems: RecyclerView,
    @JvmField val button: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentItemsBinding {
            // attachToRoot is false, so the parent only supplies layout params.
            val view = inflater.inflate(R.layout.fragment_items, parent, false)
            // The view is added only when attach is true and a parent exists.
            if (attach) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentItemsBinding = FragmentItemsBinding(
            view as LinearLayout,
            view.findViewById(R.id.recycler_dsc_items),
            view.findViewById(R.id.button),
        )
    }
}
