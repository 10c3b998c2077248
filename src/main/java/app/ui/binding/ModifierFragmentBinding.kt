package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
    override fun getRoot(): View = rootLayout

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ModifierFragmentBinding {
            val root = inflater.inflate(R.layout.fragment_modifier, parent, attach) as LinearLayout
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
