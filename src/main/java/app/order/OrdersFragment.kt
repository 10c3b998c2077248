/*
 * Shows a paged list of orders with a location bar, tying view models, adapter and listeners to
 * the view lifecycle. onCreateView fills binding and creates orderAdapter, and onViewCreated then
 * observes location LiveData and launches the paging collectors, so it depends on onCreateView
 * having run first. Paging data goes from ordersViewModel.pages into orderAdapter, whose load
 * states feed orderListener and OrderStreamCollector. binding is non-null only between
 * onCreateView and onDestroyView, so every binding!! access must fall in that window.
 */
package app.order

import android.os.Bundle
import android.support.v4.media.ProductBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.callbacks.LoadStateCallback
import app.paging.OrderFooterFactory
import observers.ObserverAdapter
import app.util.ObserverWrapper
import app.ui.ConfirmClickListener
import app.ui.RefreshListener
import app.viewmodels.AppViewModel
import com.braronia.app.core.models.FullOrder
import com.braronia.app.core.models.OrderV2
import com.google.gson.Gson
import com.braronia.app.R

class OrdersFragment : BaseFragment2(), OrderScreen {

  /**
   * lateinit is set in onCreateView. reload, onDestroyView and both collectors read it, so any use
   * before onCreateView throws.
   */
  internal lateinit var orderAdapter: OrderAdapter

  /**
   * Internal so that LocationObserver and OrderPageLoader can reach it; it is also returned as the
   * base view model.
   */
  internal val ordersViewModel: ProfileViewModel by viewModelLazy()
  private val detailsViewModel: AppViewModel by viewModelLazy()

  override fun baseViewModel(): BaseViewModel = ordersViewModel

  internal var binding: ProductBinding? = null
  override fun getRootView(): View = when (binding!!.`object`) { 2 -> binding!!.root as LinearLayoutCompat; else -> binding!!.root as LinearLayoutCompat }

  /**
   * One instance is kept so that the listener added in onCreateView is the same object removed in
   * onDestroyView.
   */
  private val orderListener = LoadStateCallback(this, 2)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Inflated without attaching to container. binding casts this root to LinearLayoutCompat, so
    // any other root type throws.
    val root = inflater.inflate(R.layout.fragment_orders, container, false)
    // Looks up a required child view, failing with the resource name when it is absent
    fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(root, id)
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    val locationLayout = requireChild<LinearLayout>(R.id.layout_location)
    val layoutLocation = requireChild<LinearLayoutCompat>(R.id.layout_location_bar)
    val locationText = requireChild<TextView>(R.id.location_text)
    val orderList = requireChild<RecyclerView>(R.id.recycler_orders)
    val refreshLayout = requireChild<SwipeRefreshLayout>(R.id.swipe_refresh)
    val outOfDeliveryText = requireChild<TextView>(R.id.tv_out_of_delivery)
    val changeText = requireChild<TextView>(R.id.tv_change)
    binding = ProductBinding(
      root = root as LinearLayoutCompat,
      locationLayout = locationLayout,
      layoutLocation = layoutLocation,
      locationText = locationText,
      orderList = orderList,
      refreshLayout = refreshLayout,
      outOfDeliveryText = outOfDeliveryText,
      changeText = changeText,
      `object` = 3
    )
    orderAdapter = OrderAdapter(OrderAdapter.DIFF_CALLBACK)
    orderAdapter.orders = this
    // The list receives the adapter wrapped with a load-state footer, not the bare adapter.
    binding!!.orderList.adapter = orderAdapter.withLoadStateFooter(OrderFooterFactory(orderAdapter))
    orderAdapter.addLoadStateListener(orderListener)
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Removed after super, so the adapter no longer calls orderListener once the view is gone.
    orderAdapter.removeLoadStateListener(orderListener)
    binding = null
  }

  override fun onResume() {
    super.onResume()
    appViewModel().setTitle(getString(R.string.title_orders))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Both location LiveData go through LocationObserver, with kind choosing the handler.
    // Observing with viewLifecycleOwner ends them together with the view.
    detailsViewModel.layoutVisible.observe(viewLifecycleOwner, ObserverWrapper(18, LocationObserver(owner = this, kind = 0)))
    detailsViewModel.currentLocation.observe(viewLifecycleOwner, ObserverWrapper(18, LocationObserver(owner = this, kind = 1)))
    // Paging collection is tied to the view lifecycle, so it ends before binding is cleared.
    viewLifecycleOwner.lifecycleScope.launchWhenCreated { OrderPageLoader(fragment = this@OrdersFragment).load() }
    // Load-state collection waits for STARTED, while paging collection begins at CREATED.
    viewLifecycleOwner.lifecycleScope.launchWhenStarted { OrderStreamCollector(fragment = this@OrdersFragment).collect() }
    // A selection from the shared appViewModel updates the change text and the savedState ids
    // through kind 2.
    appViewModel().selectedLocation.observe(viewLifecycleOwner, ObserverAdapter(LocationObserver(owner = this, kind = 2)))
    binding!!.refreshLayout.setOnRefreshListener(RefreshListener(this, 28))
    binding!!.changeText.setOnClickListener(ConfirmClickListener(this, 16))
    appViewModel().setTitle(getString(R.string.title_orders))
  }

  override fun reload() { orderAdapter.refresh() }

  /** An order row opens the order's detail sheet, which loads the order by its uuid. */
  override fun openOrder(order: OrderV2) {
    val detail = OrderDetailFragment()
    // Converts the list model to FullOrder by serializing it to JSON and parsing it back. Only
    // fields whose JSON names match carry over, and Gson leaves the rest unset.
    detail.order = Gson().fromJson(Gson().toJson(order), FullOrder::class.java)
    // Shown through the child fragment manager under the tag order, so the sheet is tied to this
    // fragment.
    detail.show(childFragmentManager, "order")
  }
}
