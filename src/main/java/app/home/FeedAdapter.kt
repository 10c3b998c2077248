/*
 * Binds PromoBanner items into one of two card layouts, Featured or Simple. The layout is fixed
 * for the whole adapter by the view type passed to its constructor. A row whose banner has a
 * non-empty url gets a FeedClickListener tagged 0 for Featured or 1 for Simple. A row without a
 * url has its click listener cleared, so a recycled view keeps no stale handler.
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBannerBinding
import app.databinding.ItemFeaturedBinding
import app.models.PromoBanner
import app.home.FeedHolder as BindingHolder

class FeedAdapter(private val viewType: Int, val listener: Refreshable) :
    ArticleAdapter<PromoBanner, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * The comparison requires the same id and also full equality of the two banners.
         */
        private val DIFF_CALLBACK = ItemDiffCallback<PromoBanner> { oldItem, newItem ->
        oldItem.id == newItem.id && oldItem == newItem
    }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When getItem returns null, the row is left as it was last bound.
        val item = getItem(position) ?: return
        // The cast holds only for holders made by onCreateViewHolder, which creates just these two
        // types.
        when (val vh = holder as BindingHolder) {
            is BindingHolder.Featured -> {
                vh.binding.apply {
                    img.loadImage(item.image, isMask = true)
                    title.text = item.title
                    description.text = item.description ?: ""
                    if (!item.url.isNullOrEmpty()) {
                        btnAction.isVisible = true
                        btnAction.text = item.callAction ?: ""
                        root.setOnClickListener(FeedClickListener(this@FeedAdapter, item, 0))
                    } else {
                        // Featured hides the button with isGone, so its space collapses, while
                        // Simple uses isInvisible and keeps the space.
                        btnAction.isGone = true
                        root.setOnClickListener(null)
                    }

                }
            }
            is BindingHolder.Simple -> {
                vh.binding.apply {
                    img.loadImage(item.image, isMask = false)
                    title.text = item.title ?: ""
                    btnAction.isInvisible = item.callAction.isNullOrEmpty()
                    btnAction.text = item.callAction ?: ""
                    // Only a non-empty url sets a listener here; with none, the row click is
                    // removed.
                    if (!item.url.isNullOrEmpty()) {
                        root.setOnClickListener(FeedClickListener(this@FeedAdapter,item,1))
                    } else {
                        root.setOnClickListener(null)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The adapter's own view type picks the layout, not the one passed in
        return if (this.viewType == 1) {
            BindingHolder.Simple(
                ItemBannerBinding.inflate(layoutInflater, parent, false))
        } else {
            BindingHolder.Featured(
                ItemFeaturedBinding.inflate(layoutInflater,parent,false))
        }
    }
}
