/*
 * Binds the home screen layout as a ViewBinding whose root is a SwipeRefreshLayout. inflate
 * inflates it detached, adds it to the parent only when asked, then passes it to bind, which casts
 * the root and finds each child by id once. The fields keep those views for the binding's
 * lifetime. They include separate label, shimmer and error views for the featured and default
 * article sections.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.braronia.app.R
import com.facebook.shimmer.ShimmerFrameLayout

/** Binding of the home screen (layout fragment_home): menus, categories, featured items, articles. */
class ProfileScreenBinding(
    @JvmField val secondRefreshLayout: SwipeRefreshLayout,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val headerTitle: TextView,
    @JvmField val headerSubtitle: TextView,
    @JvmField val headerAction: ImageView,
    @JvmField val changeLocationView: View,
    @JvmField val menuList: RecyclerView,
    @JvmField val categoriesList: RecyclerView,
    @JvmField val featuredItemsList: RecyclerView,
    @JvmField val layoutFeaturedArticles: LinearLayout,
    @JvmField val lblFeaturedArticles: TextView,
    @JvmField val featuredArticlesShimmerContainer: ShimmerFrameLayout,
    @JvmField val tvFeaturedError: TextView,
    @JvmField val layoutDefaultArticles: LinearLayout,
    @JvmField val lblDefaultArticles: TextView,
    @JvmField val defaultArticlesShimmerContainer: ShimmerFrameLayout,
    @JvmField val tvDefaultError: TextView,
    @JvmField val layoutEmpty: LinearLayout,
) : ViewBinding {
    override fun getRoot(): View = secondRefreshLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ProfileScreenBinding {
            // Inflating with attachToRoot false makes inflate return the layout's root rather than
            // the parent, which the SwipeRefreshLayout cast in bind needs.
            val view = inflater.inflate(R.layout.fragment_home, parent, false)
            // If attach is true and parent is null, the view stays detached and no error is
            // raised.
            if (attach) parent?.addView(view)
            return bind(view)
        }

        /**
         * Each argument after the root is matched to a constructor parameter by position. A new
         * view therefore needs a parameter and an id added at the same place.
         */
        @JvmStatic
        fun bind(view: View): ProfileScreenBinding = ProfileScreenBinding(
            view as SwipeRefreshLayout,
            view.findViewById(R.id.scroll_view),
            view.findViewById(R.id.header_title),
            view.findViewById(R.id.header_subtitle),
            view.findViewById(R.id.header_action),
            view.findViewById(R.id.change_location_view),
            view.findViewById(R.id.menu_list),
            view.findViewById(R.id.categories_list),
            view.findViewById(R.id.featured_items_list),
            view.findViewById(R.id.layout_featured_articles),
            view.findViewById(R.id.lbl_featured_articles),
            view.findViewById(R.id.featured_articles_shimmer_container),
            view.findViewById(R.id.tv_featured_error),
            view.findViewById(R.id.layout_default_articles),
            view.findViewById(R.id.lbl_default_articles),
            view.findViewById(R.id.default_articles_shimmer_container),
            view.findViewById(R.id.tv_default_error),
            view.findViewById(R.id.layout_empty),
        )
    }
}
