package app.home

import android.support.v4.media.ProductBinding
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.braronia.app.R

/** The orders screen's views under the shrunk names StateObserver (kind 2) reads them by. */
val ProductBinding.g: SwipeRefreshLayout get() = refreshLayout

/** The panel shown in place of the list when it is empty or failed to load, and its message. */
val ProductBinding.c: LinearLayout get() = root.findViewById(R.id.layout_empty)
/**
 * Looked up with findViewById on each access.
 */
val ProductBinding.h: TextView get() = root.findViewById(R.id.tv_empty)
