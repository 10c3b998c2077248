/*
 * Holds the web page screen's root, loading text, refresh layout and web view. inflate inflates
 * the layout, and bind casts the root to LinearLayout and finds the other three views by id once.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.braronia.app.R

/** Views of layout fragment_web: a web page under pull-to-refresh, with its loading text. */
class WebPageBinding(val root: LinearLayout, val loadingTxt: TextView, val swipeRefresh: SwipeRefreshLayout, val webView: WebView) {
    companion object {
        fun bind(v: View) = WebPageBinding(v as LinearLayout, v.findViewById(R.id.loading_txt), v.findViewById(R.id.swipe_refresh), v.findViewById(R.id.web_view))

        /**
         * The defaults inflate the layout detached. With attach true, bind receives and searches
         * the parent instead.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_web, parent, attach))
    }
}
