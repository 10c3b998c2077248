/*
 * Binds the item screen layout in two stages. inflate passes the constructor the root and eleven
 * views found by id. Then the class body's initializers find twelve more views from that same root
 * while the object is built. The getter aliases at the end return constructor views under other
 * names, so both sets of names point to the same objects.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.slider.SliderBanner
import com.braronia.app.R
import com.google.android.material.button.MaterialButton

/** Binding of fragment_modifier: the item screen's title bar, banner, modifier list, quantity and add buttons. */
class ModifierFragmentBinding(
    private val rootLayout: LinearLayout,
    @JvmField val backButton: Button,
    @JvmField val toolbar2: TextView,
    @JvmField val nextButton: Button,
    @JvmField val scroll: NestedScrollView,
    @JvmField val sliderBanner: SliderBanner,
    @JvmField val itemImage: ImageView,
    @JvmField val itemsRecycler: RecyclerView,
    @JvmField val minusButton: Button,
    @JvmField val plusButton: Button,
    @JvmField val addButton: MaterialButton,
    @JvmField val saveButton: Button,
) : ViewBinding {
    /**
     * getRoot returns rootLayout, the view the body initializers search. Their lookups run during
     * construction, once the constructor parameters are stored.
     */
    override fun getRoot(): View = rootLayout

    // The views the item's observer (DetailObserver) fills: the item's name, text and price, the total,
    // the two bottom bars (with modifiers: quantity and add; without: quantity and save), each with its
    // quantity and the hidden picture the added item flies from.
    @JvmField val frameImage: FrameLayout = rootLayout.findViewById(R.id.modifier_frame_image)
    @JvmField val nameText: TextView = rootLayout.findViewById(R.id.modifier_name)
    @JvmField val descriptionText: TextView = rootLayout.findViewById(R.id.modifier_description)
    @JvmField val priceText: TextView = rootLayout.findViewById(R.id.modifier_price)
    @JvmField val totalText: TextView = rootLayout.findViewById(R.id.modifier_total)
    @JvmField val layoutBottomNoModifiers: LinearLayout = rootLayout.findViewById(R.id.modifier_bottom)
    @JvmField val quantityTextA: TextView = rootLayout.findViewById(R.id.modifier_quantity)
    @JvmField val btnAddToCartHidden: ImageView = rootLayout.findViewById(R.id.modifier_add_image)
    @JvmField val layoutBottomWithModifiers: LinearLayout = rootLayout.findViewById(R.id.modifier_bottom_alt)
    @JvmField val minusButtonAlt: Button = rootLayout.findViewById(R.id.modifier_minus_alt)
    @JvmField val quantityTextB: TextView = rootLayout.findViewById(R.id.modifier_quantity_alt)
    @JvmField val plusButtonAlt: Button = rootLayout.findViewById(R.id.modifier_plus_alt)
    @JvmField val btnAddToCartHidden2: ImageView = rootLayout.findViewById(R.id.modifier_save_image)

    // The same views under the observer's names.
    val recyclerModifierGroup get() = itemsRecycler
    val layoutScroll get() = scroll
    val slider get() = sliderBanner
    val placeholder get() = itemImage

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ModifierFragmentBinding {
            // Unlike the other inflate methods here, the attach flag goes straight to
            // LayoutInflater. With attach true, the returned view is the parent, so the
            // LinearLayout cast holds only if that parent is a LinearLayout, and every lookup then
            // searches the parent.
            val root = inflater.inflate(R.layout.fragment_modifier, parent, attach) as LinearLayout
            // Views reach the constructor by position, so this order is what links ids to fields.
            // For example, modifier_title fills toolbar2 and modifier_cancel fills nextButton.
            return ModifierFragmentBinding(
                root, root.findViewById(R.id.modifier_back), root.findViewById(R.id.modifier_title),
                root.findViewById(R.id.modifier_cancel), root.findViewById(R.id.modifier_scroll),
                root.findViewById(R.id.modifier_slider), root.findViewById(R.id.modifier_image),
                root.findViewById(R.id.modifier_items), root.findViewById(R.id.modifier_minus),
                root.findViewById(R.id.modifier_plus), root.findViewById(R.id.modifier_add),
                root.findViewById(R.id.modifier_save)
            )
        }
    }
}
