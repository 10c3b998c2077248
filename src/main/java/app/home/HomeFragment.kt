/*
 * Builds the home screen: onCreateView inflates the binding, attaches adapters for categories,
 * featured items and menus, and routes ten itemsViewModel sources to HomeObserver instances tagged
 * 0 to 9, while header taps go to ActionClickListener by index. Category and item taps come back
 * through selectCategory and addItem, which hand the work to addressRouter and itemsViewModel. The
 * onResume/onPause pair brackets the EventBus subscription and order refreshes, and saves the
 * scroll offset that onViewCreated restores. binding is set in onCreateView and cleared in
 * onDestroyView, so every binding!! here must run between those two calls.
 */
package app.home

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.ui.binding.ProfileScreenBinding
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.braronia.app.R
import com.braronia.app.core.eventbus.SyncNotificationEvent
import com.braronia.app.core.models.Category
import com.braronia.app.core.models.CategorySettings
import com.braronia.app.core.models.Item
import kotlinx.coroutines.launch
import logging.Logger2
import app.models.OrderType
import app.notifications.SearchViewModel
import observers.ObserverAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import drawables.ContextDrawables
import app.util.ObserverWrapper
import com.braronia.app.main.MainActivity

class HomeFragment : BaseFragment2(), RootViewProvider, HomeActions, ScreenRefresher {
    var binding: ProfileScreenBinding? = null
    /**
     * Scoped to this fragment and returned by baseViewModel.
     */
    val locationViewModel: LocationViewModel2 by viewModels { defaultViewModelProviderFactory }
    val itemsViewModel: ItemsViewModel by viewModels { defaultViewModelProviderFactory }
    /**
     * Scoped to the activity, so it is shared with other fragments of the same activity and
     * outlives this fragment's view; onResume and sync events refresh it.
     */
    private val ordersViewModel: SearchViewModel by activityViewModels {
        requireActivity().defaultViewModelProviderFactory
    }
    /**
     * These adapters are created in onCreateView; refreshData reads categoryAdapter, so calling it
     * before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var categoryAdapter: CategoryAdapter
    lateinit var featuredItemsAdapter: FeaturedItemsAdapter
    lateinit var menuAdapter: MenuAdapter

    /** The location tutorial waiting for the page to show (HomeObserver kinds 6 and 8). */
    var tutorial: kotlinx.coroutines.Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProfileScreenBinding.inflate(inflater, container, false)
        categoryAdapter =
                CategoryAdapter(this, mutableListOf(), true, CategorySettings.CategoryLayout.l1)
        binding!!.categoriesList.adapter = categoryAdapter

        // Add divider line between categories
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val drawable = ContextDrawables.getDrawable(requireContext(), R.drawable.category_list_vertical_divider)
        // When the drawable cannot be loaded, the decoration keeps its default divider.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
        }
        binding!!.categoriesList.addItemDecoration(dividerItemDecoration)

        featuredItemsAdapter = FeaturedItemsAdapter(4, this, true)
        binding!!.featuredItemsList.adapter = featuredItemsAdapter

        menuAdapter = MenuAdapter(ArrayList(), this)
        binding!!.menuList.adapter = menuAdapter

        // Observing with viewLifecycleOwner ties each subscription to the view, so it stops at
        // onDestroyView and recreating the view does not stack duplicate observers. The second
        // HomeObserver argument is the kind, and each source gets its own.
        itemsViewModel.categories.observe(viewLifecycleOwner, ObserverWrapper(6, HomeObserver(this, 0)))
        itemsViewModel.menus.observe(viewLifecycleOwner, ObserverWrapper(6, HomeObserver(this, 1)))
        itemsViewModel.store.observe(viewLifecycleOwner, ObserverWrapper(6, HomeObserver(this, 2)))
        itemsViewModel.featuredItems.observe(viewLifecycleOwner, ObserverWrapper(6, HomeObserver(this, 3)))
        // message uses ObserverAdapter (one-shot events) rather than ObserverWrapper, unlike the other sources.
        itemsViewModel.message
            .observe(viewLifecycleOwner, ObserverAdapter(HomeObserver(this, 4)))
        itemsViewModel.errorMessage.observe(viewLifecycleOwner, ObserverWrapper(6, HomeObserver(this, 5)))
        itemsViewModel.orderType.observe(viewLifecycleOwner, ObserverWrapper(6, HomeObserver(this, 6)))
        itemsViewModel.storeStatus
            .observe(viewLifecycleOwner, ObserverWrapper(6, HomeObserver(this, 7)))
        itemsViewModel.selectedLocation
            .observe(viewLifecycleOwner, ObserverWrapper(6, HomeObserver(this, 8)))
        itemsViewModel.banner
            .observe(viewLifecycleOwner, ObserverWrapper(6, HomeObserver(this, 9)))
        // A featured item tapped (addItem) is checked and loaded; as on the search page, one with
        // modifiers opens its page (slot 8), any other goes in the cart.
        itemsViewModel.groupEvent.observe(viewLifecycleOwner) { event -> event.getContent()?.data?.let((requireActivity() as MainActivity)::openOrAdd) }

        // All three header views use ActionClickListener and differ only in the index passed.
        binding!!.headerTitle.setOnClickListener(ActionClickListener(this, 0))
        binding!!.headerSubtitle.setOnClickListener(ActionClickListener(this, 1))
        binding!!.headerAction.setOnClickListener(ActionClickListener(this, 2))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance itself may
        // stay alive, for example on the back stack.
        binding = null
    }

    /**
     * Only records which location the categories belong to. With no selected location nothing
     * changes. If categories are already listed for the same uuid, it returns early. Otherwise
     * addressRouter.locationUuid takes the new uuid. Example: stored uuid A, selected B, non-empty
     * list gives a stored value of B.
     */
    override fun refreshData() {
        val location = itemsViewModel.selectedLocation
        if (location.value != null) {
            if (categoryAdapter.items.size > 0 && addressRouter.locationUuid == location.value?.uuid) {
                return
            }
            addressRouter.locationUuid = location.value?.uuid
        }
    }

    override fun onPause() {
        super.onPause()
        // Saved so that onViewCreated can restore it when the fragment returns; binding is still
        // set here because onPause runs before onDestroyView.
        addressRouter.scrollPosition = binding!!.scrollView.scrollY
        // Paired with register in onResume, so sync events arrive only while resumed; EventBus
        // throws on a second register of the same subscriber, and this pairing prevents that.
        EventBus.getDefault().unregister(this)
    }

    override fun baseViewModel(): BaseViewModel {
        return locationViewModel
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, and again whenever a SyncNotificationEvent is posted while
        // resumed.
        ordersViewModel.refresh()
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN delivery runs the handler on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncNotificationEvent(event: SyncNotificationEvent) {
        Logger2.log("onSyncNotificationEvent received")
        ordersViewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val scrollPosition = addressRouter.scrollPosition
        // The saved offset is applied only when store already holds a value; otherwise it is
        // ignored.
        if (scrollPosition != null && itemsViewModel.store.value != null) {
            binding!!.scrollView.scrollY = scrollPosition.toInt()
        }
        addressRouter.setSearchQuery("")
    }

    /**
     * Shows the change-location prompt only when orderType's first flag is true, its type is
     * PICKUP, a location is selected and change_location_tuto_played is not yet true.
     */
    fun showTutorial() {
        val orderTypeState = itemsViewModel.orderType.value
        if (orderTypeState != null && orderTypeState.first) {
            if (itemsViewModel.orderType.value?.second == OrderType.PICKUP && itemsViewModel.selectedLocation.value != null) {
                val context = requireContext()
                val sharedPreferences: SharedPreferences? =
                        context.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
                // A missing preferences object counts as not yet played.
                if (sharedPreferences == null || !sharedPreferences.getBoolean("change_location_tuto_played", false)) {
                    val activity = requireActivity()
                    val target =
                            TapTarget.forView(
                                binding!!.changeLocationView,
                                getString(R.string.prompt_tutorial_change_location),
                                getString(R.string.button_ok_got_it)
                            )
                                .outerCircleColor(R.color.primary)
                                .outerCircleAlpha(0.96f)
                                .targetCircleColor(R.color.primary)
                                .titleTextSize(22)
                                .titleTextColor(R.color.white)
                                .descriptionTextSize(16)
                                .descriptionTextColor(R.color.white)
                    // TapTarget setters change this same target object, so these calls take effect
                    // in showFor below.
                    target.descriptionTypeface(Typeface.DEFAULT)
                    target.titleTypeface(Typeface.DEFAULT_BOLD)
                    target.dimColor(R.color.black)
                    target.drawShadow(true)
                    target.cancelable(true)
                    target.tintTarget(true)
                    target.transparentTarget(true)
                    target.targetRadius(60)
                    TapTargetView.showFor(activity, target, LocationTutorialCallback(this))
                }
            }
        }
    }

    fun selectCategory(category: Category) {
        addressRouter.selectedCategory = category
        // Launched in addressRouter's viewModelScope, so loading keeps going when this view is
        // recreated and is cancelled only when that view model is cleared.
        addressRouter.viewModelScope.launch {
            addressRouter.loadCategory(category)
        }
    }

    override fun addItem(item: Item) {
        // Setting value must happen on the main thread, which click callbacks provide.
        itemsViewModel.selectedItem.value = item.toFullItem()
    }

    override fun getRootView(): View {
        // Throws outside the span from onCreateView to onDestroyView, because binding is null
        // there.
        return binding!!.root
    }
}
