package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.widget.NestedScrollView
import com.braronia.app.R
import com.google.android.material.button.MaterialButton

/** Views of layout fragment_dashboard: the home dashboard's last order card, points, rewards button and articles feed. */
class DashboardBinding(
    val root: NestedScrollView,
    val scrollView: NestedScrollView,
    val layoutLastOrder: LinearLayout,
    val tvLastOrderTitle: TextView,
    val tvLastOrderTotal: TextView,
    val btnTrack: MaterialButton,
    val btnReOrder: MaterialButton,
    val rvFeaturedArticles: RecyclerView,
    val rvArticles: RecyclerView,
    val layoutBalance: LinearLayout,
    val tvPoints: TextView,
    val tvPointsValue: TextView,
    val btnDiscountedItems: MaterialButton,
) {
    companion object {
        fun bind(v: View) = DashboardBinding(v as NestedScrollView, v, v.findViewById(R.id.layout_last_order),
            v.findViewById(R.id.tv_last_order_title), v.findViewById(R.id.tv_last_order_total),
            v.findViewById(R.id.btn_last_order_track), v.findViewById(R.id.btn_re_order),
            v.findViewById(R.id.rv_featured_articles), v.findViewById(R.id.rv_articles),
            v.findViewById(R.id.layout_balance), v.findViewById(R.id.tv_points), v.findViewById(R.id.tv_points_value),
            v.findViewById(R.id.btn_discounted_items))

        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_dashboard, parent, attach))
    }
}
