/*
 * Shows a web page in a dialog: newInstance stores the address under the "url" argument, and the
 * dialog's WebView loads it when created.
 */
package app.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment

/** A web page (receipt, courier tracking) in a dialog. */
class UrlDialog : DialogFragment() {
    val url: String? get() = arguments?.getString(URL)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // A WebViewClient keeps followed links inside this view instead of handing them to
            // another app.
            webViewClient = WebViewClient()
            // Without a "url" argument the view stays blank.
            url?.let { loadUrl(it) }
        }

    companion object {
        const val URL = "url"

        fun newInstance(url: String) = UrlDialog().apply { arguments = Bundle().apply { putString(URL, url) } }
    }
}
