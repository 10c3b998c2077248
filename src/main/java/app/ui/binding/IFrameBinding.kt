package app.ui.binding

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.braronia.app.R

/** Views of layout fragment_iframe: the page and its close button. */
class IFrameBinding(val root: View, val webView: WebView, val closeButton: ImageView) {
    companion object {
        fun bind(v: View) = IFrameBinding(v, v.findViewById(R.id.web_view), v.findViewById(R.id.close_button))
    }
}
