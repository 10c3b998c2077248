/*
 * Hosts a web view tab with pull-to-refresh, backed by a DetailViewModel scoped to the fragment.
 * WebRefreshListener instances decide when the swipe may start and reload the page, and the page
 * is blanked on pause.
 */
package app.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.actions.BaseWebFragment
import app.actions.BaseViewModel
import app.util.ObserverWrapper

class WebFragment : BaseWebFragment() {

    private val viewModel: DetailViewModel by viewModels()

    override fun scrollView(): View {
        return binding.root
    }

    override fun baseViewModel(): BaseViewModel {
       return viewModel
    }

    override fun onPause() {
        super.onPause()
        // Loading about:blank on pause stops the current page and its scripts while the tab is not
        // shown.
        binding.webView.loadUrl("about:blank")
    }

    override fun onResume() {
        super.onResume()
        observeData()
        // This observer is registered on each resume with the view lifecycle owner, so its updates
        // stop when the view is destroyed.
        sharedViewModel.updates.observe(viewLifecycleOwner, ObserverWrapper({ loadingText ->
            binding.loadingTxt.text = loadingText
        }))
    }


    override fun onSelected() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.swipeRefresh.apply {
            setOnChildScrollUpCallback(WebRefreshListener(this@WebFragment))
            setOnRefreshListener(WebRefreshListener(this@WebFragment))
        }
        binding.webView.apply {
            webViewClient = ResetReviewCoroutine(this@WebFragment, 0)
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
    }

    companion object {
        const val TAB_INDEX = 0
    }

}
