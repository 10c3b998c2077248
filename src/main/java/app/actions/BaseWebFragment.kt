package app.actions

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cart.ui.ViewModelFactory
import app.viewmodels.AppViewModel

/** A page showing a web page under pull-to-refresh, with a loading text above it (WebFragment). */
abstract class BaseWebFragment : Fragment() {
    /** The page's views. */
    class Views(val root: LinearLayout, val loadingTxt: TextView, val swipeRefresh: SwipeRefreshLayout, val webView: WebView)

    /** The loading texts the page shows. */
    class WebPageModel(application: Application) : AndroidViewModel(application) {
        val updates = MutableLiveData<String?>()
    }

    lateinit var binding: Views
    val sharedViewModel: WebPageModel by activityViewModels()

    abstract fun scrollView(): View
    abstract fun baseViewModel(): BaseViewModel
    open fun onSelected() {}

    fun requireBinding(): Views = binding

    /** The activity's model, which holds the screen's title. */
    fun mainViewModel(): AppViewModel = ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application, 23))[AppViewModel::class.java]

    /** Starts observing the page's model. */
    open fun observeData() {}

    /** Leaves the page. */
    fun closeScreen() = requireActivity().onBackPressedDispatcher.onBackPressed()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val webView = WebView(context)
        val swipeRefresh = SwipeRefreshLayout(context).apply { addView(webView) }
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        binding = Views(root, TextView(context), swipeRefresh, webView)
        root.addView(binding.loadingTxt)
        root.addView(swipeRefresh)
        return root
    }
}
