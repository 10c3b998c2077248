package android.support.v4.media

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** The views of fragment_orders; [object] tells which screen built it. */
class ProductBinding(
    val root: View,
    val locationLayout: LinearLayout,
    val layoutLocation: LinearLayoutCompat,
    val locationText: TextView,
    val orderList: RecyclerView,
    val refreshLayout: SwipeRefreshLayout,
    val outOfDeliveryText: TextView,
    val changeText: TextView,
    val `object`: Int,
)

/** The orders screen's binding under its shrunk name (StateObserver), with the fields it reads. */
typealias b_2 = ProductBinding
