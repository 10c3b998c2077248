package app.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.binding.WebPageBinding

/**
 * A page showing the web address given as its "url" argument; [observeData] loads it (again, after a
 * pause blanked it). [sharedViewModel] carries the page's loading text.
 */
abstract class BaseWebFragment : BaseFragment2() {
    lateinit var binding: WebPageBinding
    /**
     * Scoped to the activity, so every web page in it shares one model.
     */
    val sharedViewModel: WebPageModel by activityViewModels()

    abstract fun scrollView(): View

    /** Called when the page's tab is chosen. */
    open fun onSelected() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must be inflated before super, because super returns getRootView, which reads [binding].
        binding = WebPageBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Null before inflation, so messages sent that early are dropped, not thrown.
     */
    override fun getRootView(): View? = if (this::binding.isInitialized) binding.root else null

    fun observeData() {
        // Needs the binding inflated, or lateinit throws. Without a "url" argument nothing loads.
        arguments?.getString(URL)?.let { binding.webView.loadUrl(it) }
    }

    /** The web pages' loading text. */
    class WebPageModel : ViewModel() {
        val updates = MutableLiveData<String>()
    }

    companion object {
        const val URL = "url"
    }
}
