package com.braronia.app.checkout

import app.ui.binding.IFrameBinding

// What IFrameFragment asks of its views.

/** The page's views (its view must be made). */
fun IFrameFragment.requireBinding() = IFrameBinding.bind(requireView())

/** The page shown; setting it loads the address. */
var IFrameFragment.url: String?
    get() = requireBinding().webView.url
    set(value) { value?.let { requireBinding().webView.loadUrl(it) } }
