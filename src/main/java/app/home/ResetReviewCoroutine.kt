package app.home

import android.webkit.WebView
import android.webkit.WebViewClient

/** WebFragment's page client: when a page has loaded, the pull-to-refresh spinner stops. */
class ResetReviewCoroutine(private val fragment: WebFragment, private val kind: Int) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        fragment.binding.swipeRefresh.isRefreshing = false
    }
}
