/*
 * Shows the items of the category picked on the home screen. On each resume, or on a RefreshEvent
 * while resumed, it reads the selected category from the activity's main model, hands it to this
 * fragment's view model to load, and updates the header text. The view is inflated by hand in
 * onCreateView, where every required child is looked up by ID and kept in binding; binding lives
 * only from onCreateView until onDestroyView. Item lists, group events and errors reach the screen
 * through LiveData observers tied to the view lifecycle. The title bar follows the scroll position
 * and shows the category name only once the content has scrolled past a threshold.
 */
package app.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.actions.BaseFragment
import app.actions.BaseViewModel
import app.cart.ui.CartViewModel
import app.checkout4.MainViewModel
import com.braronia.app.main.MainActivity
import observers.ObserverAdapter
import logging.Logger2
import app.util.StringUtils
import com.facebook.shimmer.ShimmerFrameLayout
import com.braronia.app.core.eventbus.RefreshEvent
import com.braronia.app.core.models.Category
import com.braronia.app.core.models.Item
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.braronia.app.R

class CategoryItemsFragment : BaseFragment(), HomeActions {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Scoped to this fragment, and also handed to the base class through baseViewModel().
     */
    val viewModel: LocationViewModel2 by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; the `!!` accesses below assume a view
     * exists, so those methods must only run while it does.
     */
    var binding: com.bumptech.glide.h_2? = null
    lateinit var itemsAdapter: FeaturedItemsAdapter
    /**
     * Main-thread handler for the delayed title sync; its pending callbacks are dropped in
     * onDestroyView so none runs after binding is cleared.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun baseViewModel(): BaseViewModel = viewModel

    /** The main screen's model, which holds the category picked on the home page. */
    fun mainViewModel(): MainViewModel = (requireActivity() as MainActivity).viewModel()

    /**
     * Scoped to the activity, so every caller in the same activity that asks with this factory
     * gets the same CartViewModel instance.
     */
    fun cartViewModel(): CartViewModel =
        ViewModelProvider(requireActivity(), app.cart.ui.ViewModelFactory(requireActivity().application, 0))[CartViewModel::class.java]

    fun stopRefresh() = hideLoading()

    /**
     * Reads the category from the shared main model and updates the load state and the header;
     * with no selected category it only blanks the header.
     */
    fun refreshCategory() {
        val category: Category? = mainViewModel().selectedCategory

        // 1. Manage Logic in ViewModel
        if (category != null) {
            // Compares UUIDs, not objects, so re-selecting the same category gives false; the
            // first call, with no current category yet, gives true unless the new uuid is also
            // null.
            val isDifferent = viewModel.currentCategory?.uuid != category.uuid
            viewModel.currentCategory = category
            viewModel.categoryChanged.postValue(isDifferent)
            // Runs in the view model's scope, so the load is not cancelled when this fragment's
            // view is destroyed.
            viewModel.viewModelScope.launch { viewModel.loadCategory(category) }
        }

        // 2. Header Updates
        binding!!.apply {
            // With no category, or no description text, the description is hidden; the title then
            // falls back to an empty string.
            if (StringUtils.hasText(category?.description)) {
                (i as TextView).text = category?.description
                (i as TextView).visibility = View.VISIBLE
            } else {
                (i as TextView).visibility = View.GONE
            }
        }
        (binding!!.j as TextView).text = category?.name ?: ""
        // Deferred by 30 ms rather than run at once; onDestroyView removes the callback if it has
        // not run yet.
        handler.postDelayed({
            syncTitleBar()
        }, 30)
    }

    /**
     * Passes the current header title to updateTitleBar, the same call the scroll listener makes
     * past its threshold.
     */
    fun syncTitleBar() {
        val title = (binding!!.j as TextView).text.toString()
        updateTitleBar(binding!!.j as TextView, binding!!.g as NestedScrollView, title)
    }

    /**
     * Items whose toFullItem() returns null are dropped; the others are posted to selectedItem for
     * its observers.
     */
    override fun addItem(item: Item) {
        item.toFullItem()?.let {
            viewModel.selectedItem.postValue(it)
        }
    }

    /**
     * Also used as the anchor for the failure messages shown by the error observer.
     */
    override fun getRootView(): View = binding!!.b as RelativeLayout

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_category_items, group, false)
        // Names the missing view by its full resource name, so a layout without tv_label fails
        // with that ID's name in the message.
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(id))
        )
        val shimmerLayout = view.findViewById<ShimmerFrameLayout>(R.id.item_shimmer) ?: throw missingView(R.id.item_shimmer)
        val contentLayout = view.findViewById<RelativeLayout>(R.id.layout_content) ?: throw missingView(R.id.layout_content)
        val stub = view.findViewById<ViewStub>(R.id.items_stub) ?: throw missingView(R.id.items_stub)
        val itemsLayout = view.findViewById<LinearLayout>(R.id.layout_items) ?: throw missingView(R.id.layout_items)
        val scrollView = view.findViewById<NestedScrollView>(R.id.layout_scroll) ?: throw missingView(R.id.layout_scroll)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_items) ?: throw missingView(R.id.recycler_items)
        val descriptionView = view.findViewById<TextView>(R.id.tv_description) ?: throw missingView(R.id.tv_description)
        val titleView = view.findViewById<TextView>(R.id.tv_category_title) ?: throw missingView(R.id.tv_category_title)
        val labelView = view.findViewById<TextView>(R.id.tv_label) ?: throw missingView(R.id.tv_label)
        // Built only after every lookup above has succeeded, so binding never holds a missing
        // required view.
        binding = com.bumptech.glide.h_2(
            view as RelativeLayout, shimmerLayout, contentLayout, stub, itemsLayout,
            scrollView, recyclerView, descriptionView, titleView, labelView, 2
        )

        // Applied once to the current app settings at creation time, rather than observed for
        // later changes.
        ItemsStateObserver(this, 0)(viewModel.appRepository.getAppSettings())
        viewModel.groupEvent.observe(viewLifecycleOwner, ObserverAdapter(ItemsStateObserver(this, 2)))

        // Both item streams get the same handling, with a new BarStateManager for each update.
        viewModel.liveItems.observe(viewLifecycleOwner) { BarStateManager(this).apply(it) }
        viewModel.liveCategoryItems.observe(viewLifecycleOwner) {
            BarStateManager(this).apply(it)
        }

        viewModel.liveError.observe(viewLifecycleOwner) { msg ->
            failureMessage(msg, activity, getRootView())
        }

        (binding!!.g as NestedScrollView).setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY > 40 * resources.displayMetrics.density) {
                // Past 40 dp the title bar gets the category name. On a screen with density 2.5,
                // that means past 100 px of scroll. The null check skips scroll callbacks that
                // come after the view is destroyed.
                binding?.let { b ->
                    updateTitleBar(b.j as TextView, b.g as NestedScrollView, (b.j as TextView).text.toString())
                }
            } else {
                // At or below the threshold the title bar is given an empty title.
                binding?.let { b ->
                    updateTitleBar(b.j as TextView, b.g as NestedScrollView, "")
                }

            }
        }

        return binding!!.b as RelativeLayout
    }

    /**
     * The handler is cleared as well as binding, so a pending syncTitleBar does not dereference a
     * null binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        binding = null
    }

    /**
     * Delivered on the main thread, and only while registered, which is between onResume and
     * onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        Logger2.log("onRefreshEvent")
        refreshCategory()
    }

    /**
     * Unregisters first, so no refresh event arrives while paused, then hides the item list and
     * its container.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        (binding!!.h as RecyclerView).visibility = View.GONE
        (binding!!.f as LinearLayout).visibility = View.GONE
    }

    /**
     * Registers for refresh events and reloads on every resume, so returning to the screen picks
     * up the category currently selected.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        refreshCategory()
    }
}
