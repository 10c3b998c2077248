/*
 * Binds one item into the image row: after the base binding it loads the item's image URL or shows
 * a placeholder, sets the name, and fills the label with the text and text appearance from
 * buildStockLabel.
 */
package app.home

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.data.dao.ActionCallbackWrapper
import ui.AlertDialogHelper
import app.util.StringUtils
import com.google.android.material.imageview.ShapeableImageView
import com.braronia.app.core.models.Image
import com.braronia.app.core.models.Item
import com.braronia.app.R

/**
 * View holder showing an item's image, name and label.
 */
class ItemViewHolder3(override val adapter: ItemAdapter, val binding: ActionCallbackWrapper) :
    BaseViewHolder(adapter, binding.first as ConstraintLayout) {
    override fun bind(item: Item, position: Int) {
        super.bind(item, position)
        val image: Image? = item.image
        // url is preferred over imageUrl; if neither passes StringUtils.hasText, url stays null
        // and the placeholder drawable is used.
        val url: String? = when {
            StringUtils.hasText(image?.url) -> image?.url
            StringUtils.hasText(image?.imageUrl) -> image?.imageUrl
            else -> null
        }
        val view = binding.second as ShapeableImageView
        if (url != null) {
            AlertDialogHelper.loadImage(view, url, null, true)
        } else {
            view.setImageResource(R.drawable.ic_item_placeholder)
        }
        (binding.third as TextView).text = item.name
        // buildStockLabel returns a triple; only its second value (text) and third value
        // (appearance resource) are used.
        val label = buildStockLabel(itemView.context, item)
        val text = label.second
        val appearance = label.third
        val view1 = binding.fourth as TextView
        view1.text = text
        view1.setTextAppearance(appearance)
    }
}
