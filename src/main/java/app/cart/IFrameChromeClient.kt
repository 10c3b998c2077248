package app.cart

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.braronia.app.checkout.IFrameFragment

/** Shows the page's loading state on IFrameFragment until the page has loaded. */
class IFrameChromeClient(private val fragment: IFrameFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Only 100 counts as loaded. Any lower report, including repeated ones, keeps the loading
        // state shown.
        if (newProgress < 100) fragment.showLoading() else fragment.hideLoading()
    }
}
