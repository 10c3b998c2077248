/*
 * A view binding for a featured article row. It works like the banner row but also has a
 * description. inflate creates the layout and calls bind, which casts the root to LinearLayout and
 * fetches four child views by id, throwing when one is missing.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.braronia.app.R
import com.google.android.material.button.MaterialButton

/** Binding of a featured article row (layout item_featured): image, title, description and call-to-action button. */
class ItemFeaturedBinding(
    private val rootView: LinearLayout,
    @JvmField val img: ImageView,
    @JvmField val title: TextView,
    @JvmField val description: TextView,
    @JvmField val btnAction: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemFeaturedBinding {
            // Passing the parent with attachToRoot false gives it the right layout params without
            // adding it.
            val view = inflater.inflate(R.layout.item_featured, parent, false)
            // It is added here only when attach is true and the parent is non-null.
            if (attach) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ItemFeaturedBinding = ItemFeaturedBinding(
            view as LinearLayout,
            view.findViewById(R.id.img),
            view.findViewById(R.id.title),
            view.findViewById(R.id.description),
            view.findViewById(R.id.btn_action),
        )
    }
}
