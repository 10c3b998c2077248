package app.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.A_2
import app.data.dao.AccountStateHolder
import app.data.dao.ActionCallbackWrapper
import app.data.dao.PagingStateHolder
import com.braronia.app.core.models.Item
import com.google.android.material.imageview.ShapeableImageView
import ui.AlertDialogHelper
import com.braronia.app.R

/**
 * An item row over one of the merged row bindings (root first, then its views): the item's name,
 * its stock or price label and, where the row has one, its image. Kind 0 rows show no placeholder
 * while an item has no image.
 */
class ItemViewHolder1(adapter: ItemAdapter, val binding: Any, val kind: Int = 1) :
    ItemViewHolder(adapter, views(binding).first() as ViewGroup) {

    override fun bind(item: Item, position: Int) {
        super.bind(item, position)
        val views = views(binding).drop(1)
        // distinct drops a TextView listed twice, so index 1 is the next different view; a binding
        // with one text gets no label.
        val texts = views.filterIsInstance<TextView>().distinct()
        texts.getOrNull(0)?.text = item.name
        texts.getOrNull(1)?.let { label ->
            val (_, text, appearance) = buildStockLabel(itemView.context, item)
            label.text = text
            label.setTextAppearance(appearance)
        }
        views.filterIsInstance<ShapeableImageView>().firstOrNull()?.let { image ->
            val url = item.image?.url?.takeIf { it.isNotBlank() } ?: item.image?.imageUrl?.takeIf { it.isNotBlank() }
            AlertDialogHelper.loadImage(image, url, if (kind == 0) null else R.drawable.ic_item_placeholder, false)
        }
    }

    companion object {
        /**
         * Root first: the constructor takes element 0 as the row's view, so a binding of any other
         * type leaves the list empty and first() throws.
         */
        fun views(binding: Any): List<View?> = when (binding) {
            is ActionCallbackWrapper -> listOf(binding.first, binding.second, binding.third, binding.fourth)
            is PagingStateHolder -> listOf(binding.lock, binding.stateHolder, binding.source, binding.label)
            is A_2 -> listOf(binding.b, binding.c, binding.d, binding.e, binding.f, binding.g)
            is AccountStateHolder -> listOf(binding.key, binding.template, binding.mailbox, binding.generation)
            else -> emptyList()
        }.map { it as View? }
    }
}
