package app.home

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/** The article page's web client (WebFragment, kind 0): the loading text while a page loads; its end stops the refresh spinner. */
class ResetReviewCoroutine(private val fragment: WebFragment, private val kind: Int) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        // The loading text stays in the shared updates until the page finishes.
        fragment.sharedViewModel.updates.value = fragment.getString(com.braronia.app.R.string.loading)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        // An empty string clears the loading text.
        fragment.sharedViewModel.updates.value = ""
        // Stops a pull-to-refresh spinner once the reload ends.
        fragment.binding.swipeRefresh.isRefreshing = false
    }
}
