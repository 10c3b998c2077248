package app.home

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class WebRefreshListener(private val fragment: WebFragment) :
    SwipeRefreshLayout.OnChildScrollUpCallback, SwipeRefreshLayout.OnRefreshListener {

    // The page counts as scrollable until it is within 10px of the top
    override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
        return fragment.binding.webView.scrollY > 10
    }

    override fun onRefresh() {
        // The spinner is set here; clearing it is left to whoever observes the load finishing.
        fragment.binding.swipeRefresh.isRefreshing = true
        fragment.binding.webView.reload()
    }

}
