package androidx.appcompat.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * View binding merged by the shrinker for several layouts: [b] is the root, the other fields its
 * child views in order, and [a] the kind of layout it binds.
 */
class A_2(
    @JvmField val b: View,
    @JvmField val c: View,
    @JvmField val d: View,
    @JvmField val e: View,
    @JvmField val f: View,
    @JvmField val g: View,
    @JvmField val a: Int,
) : ViewBinding {
    /**
     * The root is b, never c.
     */
    override fun getRoot(): View = b

    companion object {
        /** The home list's item row with an image (item_product_grid): image, name and price label. */
        @JvmStatic
        fun f(inflater: LayoutInflater, parent: ViewGroup?): A_2 {
            // The row is not attached here; the list adds it itself.
            val root = inflater.inflate(com.braronia.app.R.layout.item_product_grid, parent, false)
            // This layout has no description, so the root fills d and e. The image, name and price
            // then sit in c, f and g, as in kind 2.
            return A_2(root, root.findViewById(com.braronia.app.R.id.iv_product), root, root,
                root.findViewById(com.braronia.app.R.id.tv_product_name), root.findViewById(com.braronia.app.R.id.tv_product_price), 1)
        }

        /** The home list's item row with a description (item_product_description): image, description, name and label. */
        @JvmStatic
        fun g(inflater: LayoutInflater, parent: ViewGroup?): A_2 {
            val root = inflater.inflate(com.braronia.app.R.layout.item_product_description, parent, false)
            // Here e holds the description, not the root. Treat e as a text view only when a is 2.
            // A missing id fails at this point, since every field is non-null.
            return A_2(root, root.findViewById(com.braronia.app.R.id.iv_product), root,
                root.findViewById(com.braronia.app.R.id.tv_description), root.findViewById(com.braronia.app.R.id.tv_product_name),
                root.findViewById(com.braronia.app.R.id.tv_product_price), 2)
        }
    }
}
