package app.order

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import app.actions.UrlDialog
import app.repository.OrderRepository
import app.ui.OrderDetailsAdapter
import app.util.CurrencyUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.braronia.app.core.models.LineItem
import com.braronia.app.core.models.Modifier
import kotlinx.coroutines.launch
import app.passwordreset.ViewModelFactory
import app.ui.binding.OrderDetailBinding
import com.braronia.app.R
import com.braronia.app.core.models.FullOrder

class OrderDetailFragment : BaseBottomSheetFragment() {

    lateinit var viewModel: OrderDetailViewModel
    lateinit var binding: OrderDetailBinding
    var order: FullOrder? = null

    override fun getTheme(): Int {
        return R.style.Theme_Soo_Dialog
    }

    override fun getRootView(): View {
        // Non-null only between onCreateView and onDestroyView; calling this outside that window
        // throws.
        return binding!!.root
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = OrderDetailBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application: Application = requireActivity().application
        // The order must be set before the view is created, or this throws.
        val factory: ViewModelFactory = ViewModelFactory(application, order!!)
        // Scoped to this fragment's store, so the same view model survives configuration changes
        // while the fragment lives.
        viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
            .get(OrderDetailViewModel::class)
        // Observers use the fragment as owner, not the view lifecycle owner.
        viewModel.statusMessage.observe(this, ::bindStatus)
        viewModel.hasDiscount.observe(this, ::bindDiscount)
        viewModel.lineItems.observe(this, ::bindLineItems)
        viewModel.shippingFee.observe(this, ::bindShippingFee)
        viewModel.paymentMethod.observe(this, ::bindPayment)
        viewModel.orderStatus.observe(this, ::bindStatus)
        viewModel.cartCount.observe(this, ::bindCartCount)
        val orders = requireViewModel()
        orders.orderUuid.observe(this, Observer(OrderStateObserver(this, 0)))
        orders.order.observe(this, Observer(OrderStateObserver(this, 1)))
        orders.viewModel.observe(this, Observer(OrderStateObserver(this, 2)))
        binding.btnItems.setOnClickListener(OrderDetailClickListener(this, 0))
        binding.btnReceipt.setOnClickListener(OrderDetailClickListener(this, 1))
        binding.btnCancel.setOnClickListener(OrderDetailClickListener(this, 2))
        binding.btnTrack.setOnClickListener(OrderDetailClickListener(this, 3))
        binding.btnReorder.setOnClickListener { reorderCheck() }
        // The receipt needs the order's Clover id and the tracking page a courier delivery, so each shows once known.
        // The list row's order carries no status: Cancel follows the loaded order's (orderStatus).
        orders.order.observe(this) {
            binding.btnReceipt.setOrGone(orders.cloverId != null)
            binding.btnTrack.setOrGone(it.data?.doordashTrackUrl() != null)
            it.data?.let { loaded -> viewModel.orderStatus.value = OrderProgress.Status.of(loaded) }
        }
        orders.orderUuid.value = order!!.uuid
    }

    private var orderLineAdapter: OrderDetailsAdapter? = null
    private var paymentAdapter: OrderDetailsAdapter? = null

    /** The sheet's own orders model: the order shown, its reorder check and the cart (a later sheet starts with none). */
    fun requireViewModel(): ClearCartWorker = ViewModelProvider(this, viewModelFactory {
        initializer { ClearCartWorker(requireActivity().application, OrderRepository(requireContext())) }
    })[ClearCartWorker::class.java]

    fun requireOrderLineAdapter(): OrderDetailsAdapter =
        orderLineAdapter ?: OrderDetailsAdapter(viewType = 1).also { orderLineAdapter = it; binding.rvOrderLines.adapter = it }

    fun requirePaymentAdapter(): OrderDetailsAdapter =
        paymentAdapter ?: OrderDetailsAdapter(viewType = 2).also { paymentAdapter = it; binding.rvPayments.adapter = it }

    fun navigator(): FragmentActivity = requireActivity()

    fun bindStatus(message: Pair<String, String>) {
        binding.tvStatus.text = message.first
        binding.tvDeliveryStatus.text = message.second
    }

    /** Only an open order offers to be cancelled. */
    fun bindStatus(status: OrderProgress.Status) = binding.btnCancel.setOrGone(status == OrderProgress.Status.OPEN)

    fun bindDiscount(hasDiscount: Boolean) = binding.discountRow.setOrGone(hasDiscount)

    fun bindLineItems(lines: List<LineItem>) = requireOrderLineAdapter().setItems(ArrayList(lines))

    fun bindShippingFee(fee: Long) {
        binding.deliveryRow.setOrGone(fee > 0)
        binding.deliveryText.text = CurrencyUtils.formatCurrency(fee)
    }

    fun bindPayment(method: String?) {
        binding.tvPaymentMethod.text = method
        binding.tvPaymentMethod.setOrGone(!method.isNullOrEmpty())
    }

    /** The cart's count is not shown on this screen; reordering asks before it replaces a filled cart. */
    fun bindCartCount(count: Int) {}

    /** Checks the order's items against the menu; the result (OrderStateObserver 2) reorders. */
    fun reorderCheck() {
        val orders = requireViewModel()
        val shown = orders.order.value?.data ?: return
        orders.viewModelScope.launch { orders.validate(shown, true) }
    }

    /** Puts the checked items, with their chosen modifiers, in the cart and closes the order. */
    fun reorder() {
        val orders = requireViewModel()
        val checked = orders.viewModel.value?.data ?: return
        for ((item, groups) in checked) {
            item.setModifierGroups(groups)
            item.modifiers = groups.flatMapTo(ArrayList()) { g -> g.getModifierItems().orEmpty().map { Modifier(it.uuid ?: "", it.name, it.price, g.uuid, 1) } }
        }
        orders.cartStore.save(orders.cartStore.items + checked.keys)
        dismiss()
    }

    /**
     * The order is cancelled by the store: with [linkDoorDash] the courier's tracking page (where its
     * delivery is cancelled) opens, otherwise the store's support is named.
     */
    fun cancelOrder(linkDoorDash: Boolean) {
        val url = requireViewModel().order.value?.data?.doordashTrackUrl()?.trackingUrl()
        if (linkDoorDash && url != null) UrlDialog.newInstance(url).show(parentFragmentManager, "url")
        else showError(getString(R.string.contact_support_to_order))
    }

    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }

}
