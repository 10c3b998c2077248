/*
 * Shows a web view with a close button and takes its url from the navigation arguments.
 * onViewCreated sets the chrome client, the url and the close listener before handing over to
 * BaseFragment.
 */
package com.braronia.app.checkout

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.navigation.fragment.navArgs
import app.actions.BaseFragment
import app.actions.BaseViewModel
import app.cart.IFrameChromeClient
import app.cart.IFrameFragmentArgs
import app.ui.ConfirmClickListener

class IFrameFragment : BaseFragment() {

    /**
     * Read lazily from the fragment's arguments; the first access throws if no arguments were set.
     */
    private val args by navArgs<IFrameFragmentArgs>()

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireBinding().webView as WebView).webChromeClient = IFrameChromeClient(this)
        // Assigned before super.onViewCreated runs, so the url is already in place during the base
        // class's setup.
        url = args.url
        (requireBinding().closeButton as ImageView).setOnClickListener(ConfirmClickListener(this, 6))
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(com.braronia.app.R.layout.fragment_iframe, container, false)

    /**
     * No view model backs this screen.
     */
    override fun baseViewModel(): BaseViewModel? {
        return null
    }
}
