package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.actions.BaseWebFragment
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.actions.DialogActions
import app.order.ClearCartWorker
import app.repository.CheckoutRepository
import app.repository.OrderRepository
import app.resource.Status
import app.ui.binding.DashboardBinding
import app.util.CurrencyUtils
import app.util.ObserverWrapper
import app.cart.ui.CartViewModel
import app.cart.ui.ViewModelFactory as CartViewModelFactory
import com.braronia.app.R
import com.braronia.app.core.models.FullOrder

/**
 * The home dashboard (MainActivity slot 1): the customer's last order at the current location, whose
 * card opens the order, its tracking page, or orders it again (OrderClickListener 0, 1, 2); and the
 * articles feed, whose rows open the article page (WebFragment).
 */
class OrderDetailsFragment : BaseFragment2(), Refreshable {
    private var _binding: DashboardBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; it throws outside that span.
     */
    val binding: DashboardBinding get() = _binding!!

    val detailViewModel: DetailViewModel by viewModels {
        // createSavedStateHandle reads the CreationExtras that the viewModels delegate passes to
        // the initializer.
        viewModelFactory { initializer { DetailViewModel(requireActivity().application, CheckoutRepository(requireActivity().application), createSavedStateHandle()) } }
    }

    /** The reorder check of the last order, this page's own so the order sheet's check does not reach it. */
    private val reorderViewModel: ClearCartWorker by viewModels {
        viewModelFactory { initializer { ClearCartWorker(requireActivity().application, OrderRepository(requireContext())) } }
    }

    fun getDiscountViewModel(): ClearCartWorker = reorderViewModel

    /** The cart's model (cart factory kind 0), which takes discounted items (ItemClickListener). */
    private val cartViewModel: CartViewModel by viewModels { CartViewModelFactory(requireActivity().application, 0) }

    fun getOrdersViewModel(): CartViewModel = cartViewModel
    val ordersViewModel @JvmName("ordersViewModel") get() = cartViewModel

    /** The rows ScreenObserver 6 (rewards) and 9 (the cart's items and related ones) hand over. */
    val itemsAdapter = DashboardRows()
    val relatedAdapter = DashboardRows()

    /** The articles feed: featured rows (firstPage) and plain rows (secondPage). */
    val productAdapter = FeedAdapter(0, this)
    val suggestionAdapter = FeedAdapter(1, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DashboardBinding.inflate(inflater, container, false)
        // _binding is set before super.onCreateView, so getRootView returns it from then on.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getRootView(): View? = _binding?.root

    override fun baseViewModel(): BaseViewModel = detailViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvFeaturedArticles.adapter = productAdapter
        binding.rvArticles.adapter = suggestionAdapter
        // Both collectors stop with the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycleScope.launch(block = FirstPageCollector(this))
        viewLifecycleOwner.lifecycleScope.launch(block = SecondPageCollector(this))
        // The rewards button opens the items sheet (ClickHandler 2).
        binding.btnDiscountedItems.setOnClickListener(ClickHandler(this, 2))
        // The dashboard's merged observer (ScreenObserver) and the feed's load states (StateObserver).
        detailViewModel.balance.observe(viewLifecycleOwner, ObserverWrapper(ScreenObserver(this, 5)))
        detailViewModel.lastOrder.observe(viewLifecycleOwner, ObserverWrapper(ScreenObserver(this, 1)))
        reorderViewModel.viewModel.observe(viewLifecycleOwner, ObserverWrapper(ScreenObserver(this, 2)))
        detailViewModel.user.observe(viewLifecycleOwner, ObserverWrapper(ScreenObserver(this, 4)))
        // A header change redraws the user block with the user's current value through the same
        // kind 4.
        detailViewModel.headerText.observe(viewLifecycleOwner, ObserverWrapper { ScreenObserver(this, 4)(detailViewModel.user.value) })
        detailViewModel.discountedItems.observe(viewLifecycleOwner, ObserverWrapper(ScreenObserver(this, 7)))
        productAdapter.addLoadStateListener(featuredStates)
        suggestionAdapter.addLoadStateListener(articleStates)
    }

    /**
     * Kept as fields so onDestroyView removes the very instances added here.
     */
    private val featuredStates = StateObserver(this, 1)
    private val articleStates = StateObserver(this, 0)

    override fun onDestroyView() {
        // The adapters live as long as the fragment, so listeners added for one view must go with
        // it.
        productAdapter.removeLoadStateListener(featuredStates)
        suggestionAdapter.removeLoadStateListener(articleStates)
        super.onDestroyView()
        // Detaching the adapters lets the old lists be freed while the adapters live on.
        binding.rvFeaturedArticles.adapter = null
        binding.rvArticles.adapter = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the page comes to the front.
        detailViewModel.refresh()
    }

    fun showLastOrder(order: FullOrder?) {
        // No order hides the card and skips the rest.
        binding.layoutLastOrder.isVisible = order != null
        if (order == null) return
        binding.tvLastOrderTitle.text = order.orderTypeLabel ?: order.title
        // The tip is added in: amount 1500 and tip 300 are formatted as 1800; a missing part
        // counts as 0.
        binding.tvLastOrderTotal.text = CurrencyUtils.formatCurrency((order.amount ?: 0L) + (order.tipAmount ?: 0L))
        binding.layoutLastOrder.setOnClickListener(OrderClickListener(this, order, 0))
        // Tracking shows only when the order has a tracking link.
        binding.btnTrack.isVisible = order.doordashTrackUrl() != null
        binding.btnTrack.setOnClickListener(OrderClickListener(order, this))
        binding.btnReOrder.setOnClickListener(OrderClickListener(this, order, 2))
    }

    /** An article's link opens as the article page. */
    override fun openUrl(url: String) {
        requireActivity().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, WebFragment().apply { arguments = bundleOf(BaseWebFragment.URL to url) }, "article")
            .addToBackStack(null).commit()
    }

    /** A question with an OK and a cancel answer; [onOK] runs on OK. */
    fun showAlertDialog(title: String? = null, message: String?, okMsg: String? = null, cancelMsg: String? = null, onOK: (() -> Unit)? = null) {
        // Title and message go on separate lines; a null one is left out.
        DialogActions.show(this, message = listOfNotNull(title, message).joinToString("\n"), yesAction = okMsg, cancelAction = cancelMsg, yesCallback = onOK)
    }

    /** The discounted items block shows while the customer has discounted items. */
    fun bindDiscountedItems(items: List<ProductView>?) {
        binding.layoutDiscountedItems.isVisible = !items.isNullOrEmpty()
    }

    /** The checked items of the order, with their chosen modifiers, go in the cart. */
    fun showDialog() {
        // Nothing happens until the reorder check has data.
        val checked = reorderViewModel.viewModel.value?.data ?: return
        // Each checked item takes its chosen modifier groups before it is saved.
        for ((item, groups) in checked) item.setModifierGroups(groups)
        // The checked items go after the cart's current items, which are kept.
        reorderViewModel.cartStore.save(reorderViewModel.cartStore.items + checked.keys)
    }
}
