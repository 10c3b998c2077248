/*
 * Holds the home dashboard's views. Twelve children are found once in bind and passed to the
 * constructor with the root. The rest are getters that call findViewById on the root each time
 * they are read. bind casts the top view to SwipeRefreshLayout, so the layout's root must be one.
 * Unlike the other bindings here, this class does not implement ViewBinding.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.braronia.app.R
import com.google.android.material.button.MaterialButton

/**
 * Views of layout fragment_dashboard: the home dashboard's header, last order card, points, rewards,
 * discounted items and cart blocks, and the articles feed (featured and plain, with their states).
 */
class DashboardBinding(
    val root: SwipeRefreshLayout,
    val scrollView: NestedScrollView,
    val layoutLastOrder: LinearLayout,
    val tvLastOrderTitle: TextView,
    val tvLastOrderTotal: TextView,
    val btnTrack: MaterialButton,
    val btnReOrder: MaterialButton,
    val rvFeaturedArticles: RecyclerView,
    val rvArticles: RecyclerView,
    val layoutBalance: LinearLayout,
    val secondLabel: TextView,
    val valueText: TextView,
    val btnDiscountedItems: MaterialButton,
) {
    /**
     * This is the same object as root, under a second name.
     */
    val secondRefreshLayout get() = root
    /**
     * The view is found again on every read, so keep a reference when you use it repeatedly in one
     * pass.
     */
    val seventhLabel: TextView get() = root.findViewById(R.id.seventh_label)
    val layoutUserInfo: View get() = root.findViewById(R.id.layout_user_info)
    /**
     * This class only finds the shimmer and content views and changes none of their visibility.
     */
    val infoShimmerContainer: View get() = root.findViewById(R.id.info_shimmer_container)
    val rewardsShimmerContainer: View get() = root.findViewById(R.id.rewards_shimmer_container)
    val layoutRewards: View get() = root.findViewById(R.id.layout_rewards)
    val layoutDiscountedItems: View get() = root.findViewById(R.id.layout_discounted_items)
    val layoutCart: View get() = root.findViewById(R.id.layout_cart)
    val fifteenthLabel: TextView get() = root.findViewById(R.id.fifteenth_label)
    val featuredArticlesShimmerContainer: View get() = root.findViewById(R.id.featured_articles_shimmer_container)
    val layoutFeaturedArticles: View get() = root.findViewById(R.id.layout_featured_articles)
    val lblFeaturedArticles: View get() = root.findViewById(R.id.lbl_featured_articles)
    val tvFeaturedError: TextView get() = root.findViewById(R.id.tv_featured_error)
    val defaultArticlesShimmerContainer: View get() = root.findViewById(R.id.default_articles_shimmer_container)
    val layoutDefaultArticles: View get() = root.findViewById(R.id.layout_default_articles)
    val lblDefaultArticles: View get() = root.findViewById(R.id.lbl_default_articles)
    val tvDefaultError: TextView get() = root.findViewById(R.id.tv_default_error)
    val layoutEmpty: View get() = root.findViewById(R.id.layout_empty)

    companion object {
        // btnTrack is bound to btn_last_order_track, and the arguments must follow the
        // constructor's order.
        fun bind(v: View) = DashboardBinding(v as SwipeRefreshLayout, v.findViewById(R.id.scroll_view), v.findViewById(R.id.layout_last_order),
            v.findViewById(R.id.tv_last_order_title), v.findViewById(R.id.tv_last_order_total),
            v.findViewById(R.id.btn_last_order_track), v.findViewById(R.id.btn_re_order),
            v.findViewById(R.id.rv_featured_articles), v.findViewById(R.id.rv_articles),
            v.findViewById(R.id.layout_balance), v.findViewById(R.id.second_label), v.findViewById(R.id.value_text),
            v.findViewById(R.id.btn_discounted_items))

        // With the default null parent, the root's layout_ attributes are not applied, because no
        // parent supplies layout params.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_dashboard, parent, attach))
    }
}
