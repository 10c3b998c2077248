package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment

/** A dialog that shows one of the store's legal pages (its address) in a web view. */
class PhoneDialogFactory(val kind: Int, val index: Int) {
    companion object {
        /**
         * The URL travels in the arguments, so the dialog still has it after the fragment is
         * recreated.
         */
        fun create(url: String): DialogFragment = PageDialog().apply { arguments = Bundle().apply { putString("url", url) } }
    }

    class PageDialog : DialogFragment() {
        /**
         * Throws if the dialog was made without a "url" argument, as create always supplies.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            WebView(requireContext()).apply { loadUrl(requireArguments().getString("url")!!) }
    }
}
