package app.home

import android.widget.ImageView
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBannerBinding
import app.databinding.ItemFeaturedBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** The rows of the articles feed (FeedAdapter): a featured article or a plain one. */
sealed class FeedHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
    class Featured(val binding: ItemFeaturedBinding) : FeedHolder(binding.root)
    class Simple(val binding: ItemBannerBinding) : FeedHolder(binding.root)
}

/** A paged list adapter whose pages are handed in by [emit]. */
abstract class ArticleAdapter<T : Any, VH : RecyclerView.ViewHolder>(diff: DiffUtil.ItemCallback<T>) : PagingDataAdapter<T, VH>(diff) {
    /**
     * Suspends while the adapter holds this page, until a later emit replaces it or the caller is
     * cancelled.
     */
    suspend fun emit(data: PagingData<T>) = submitData(data)
}

/** Items are the same when [same] says so, and then their contents too. */
fun <T : Any> ItemDiffCallback(same: (T, T) -> Boolean): DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = same(oldItem, newItem)
    // Contents use the same test as identity, so DiffUtil rebinds a kept row only when [same] no
    // longer matches it.
    override fun areContentsTheSame(oldItem: T, newItem: T) = same(oldItem, newItem)
}

/** Who the feed's rows report to: a row with a link opens it. */
interface Refreshable {
    fun openUrl(url: String)
}

/** A feed row's click opens the article's link ([kind] 0 featured, 1 plain row). */
class FeedClickListener(private val adapter: FeedAdapter, private val item: app.models.PromoBanner, private val kind: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        // An item without a url ignores the click.
        item.url?.let { adapter.listener.openUrl(it) }
    }
}

/** Loads an article's image; a masked one gets rounded corners. */
fun ImageView.loadImage(url: String?, isMask: Boolean) {
    val request = Glide.with(this).load(url)
    // RoundedCorners takes its radius in pixels, here 16; an unmasked image is loaded as it is.
    if (isMask) request.transform(RoundedCorners(16)).into(this) else request.into(this)
}
