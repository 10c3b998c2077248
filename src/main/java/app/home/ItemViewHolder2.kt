/*
 * Binds an Item into a row built from the A_2 binding, with kind fixed per holder: kind 0 hides
 * the image view c, and any other kind loads the item's image into it. Both paths set the name, a
 * stock label with its text style, and the description, which is shown only when
 * StringUtils.hasText accepts it.
 */
package app.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.A_2
import ui.AlertDialogHelper
import app.util.StringUtils
import com.google.android.material.imageview.ShapeableImageView
import com.braronia.app.core.models.Item
import com.braronia.app.R

class ItemViewHolder2(private val adapter2: ItemAdapter, private val binding: A_2, private val kind: Int): ItemViewHolder(adapter2, binding.b as android.view.ViewGroup) {

    override fun bind(item: Item, position: Int) {

        when(kind) {
            0 -> {
                // Runs before the views below are set, so where the base bind touches the same
                // views, the values set here are the ones left on screen.
                super.bind(item, position)

                (binding.c as ShapeableImageView).visibility = View.GONE

                (binding.f as TextView).text = item.name

                // Keeps only the second and third components of buildStockLabel's result: the
                // second as the label text, the third as the style resource passed to
                // setTextAppearance.
                val nameAndStyle: Pair<String, Int> = buildStockLabel(itemView.context, item).let { it.second to it.third }

                (binding.g as TextView).text = nameAndStyle.first
                (binding.g as TextView).setTextAppearance(nameAndStyle.second)

                val desc: String? = item.description

                (binding.e as TextView).apply {
                    // Visibility is set on both paths so a later bind never leaves the description
                    // showing from an earlier item; the let only unwraps desc, which the compiler
                    // still treats as nullable after hasText.
                    if (StringUtils.hasText(desc)) {
                        desc?.let {
                            this.text = it
                        }
                        this.visibility = View.VISIBLE
                    } else {
                        this.visibility = View.GONE
                    }
                }
            }
            else -> {
                super.bind(item, position)

                // Prefers image.url, falls back to image.imageUrl, and passes null when neither
                // passes hasText; a blank url with a non-blank imageUrl loads imageUrl.
                val imageUrl = if (StringUtils.hasText(item.image?.url))
                    item.image?.url else if (StringUtils.hasText(item.image?.imageUrl))
                    item.image?.imageUrl else null

                AlertDialogHelper.loadImage(binding.c as ShapeableImageView, imageUrl,
                    R.drawable.ic_app_white, false)

                (binding.f as TextView).text = item.name

                val nameAndStyle: Pair<String, Int> = buildStockLabel(itemView.context, item).let { it.second to it.third }

                (binding.g as TextView).text = nameAndStyle.first
                (binding.g as TextView).setTextAppearance(nameAndStyle.second)

                val desc: String? = item.description

                (binding.e as TextView).apply {
                    if (StringUtils.hasText(desc)) {
                        desc?.let {
                            this.text = it
                        }
                        this.visibility = View.VISIBLE
                    } else {
                        this.visibility = View.GONE
                    }
                }
            }
        }
    }
}
