package app.home

import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.h_2
import com.facebook.shimmer.ShimmerFrameLayout

/** The category page's views in its [h_2] binding, by the names its observer reads. */
val h_2.recycler get() = h as RecyclerView
/**
 * Each getter casts. A field holding another view type throws ClassCastException when read.
 */
val h_2.shimmer get() = c as ShimmerFrameLayout
val h_2.stub get() = e as ViewStub
val h_2.empty get() = f as LinearLayout
val h_2.emptyTitle get() = k as TextView
val h_2.emptyText get() = i as TextView
