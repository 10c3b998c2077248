/*
 * A view binding for a banner article row. inflate builds the layout and calls bind, which casts
 * the root to LinearLayout and fetches the image, the title and the button by id. A missing id or
 * a different root type throws.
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

/** Binding of a simple article row (layout item_banner): image, title and call-to-action button. */
class ItemBannerBinding(
    private val rootView: LinearLayout,
    @JvmField val img: ImageView,
    @JvmField val title: TextView,
    @JvmField val btnAction: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemBannerBinding {
            // Inflating without attaching lets the parent size the row.
            val view = inflater.inflate(R.layout.item_banner, parent, false)
            // With attach true but no parent, the view stays detached.
            if (attach) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ItemBannerBinding = ItemBannerBinding(
            view as LinearLayout,
            view.findViewById(R.id.img),
            view.findViewById(R.id.title),
            view.findViewById(R.id.btn_action),
        )
    }
}
