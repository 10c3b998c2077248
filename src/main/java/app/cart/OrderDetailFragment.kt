/*
 * Shows a bottom sheet for an order that cannot be dragged or cancelled, with the order's created
 * time, its total, an animation and a track button. The order is read once in onCreate from the
 * view model's order status, and the views are filled in onCreateView. Four clickable views share
 * OrderDetailClick, each with its own index. While the view lives, order-status updates and events
 * go to OrderDetailObserver instances. A delayed task runs three seconds after the view is built.
 */
package app.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import app.models.OrderResponse
import app.order.DiscountViewModel
import app.ui.binding.PlaceholderBinding
import app.util.CurrencyUtils
import com.braronia.app.R
import java.text.DateFormat
import java.util.Date
import logging.Logger2

class OrderDetailFragment : BaseBottomSheetFragment() {
    val viewModel: DiscountViewModel by viewModels { app.cart.ui.ViewModelFactory(requireActivity().application, 25) }
    var binding: PlaceholderBinding? = null
    var order: OrderResponse? = null
    override fun baseViewModel(): BaseViewModel? = null
    /** Runs the sheet's delayed tasks on the main thread. */
    val handler = android.os.Handler(android.os.Looper.getMainLooper())

    /** The order shown is the one the checkout just placed. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read only once here, so order stays null if no status is set yet; the views below then
        // fall back to defaults.
        order = viewModel.orderStatus.value
    }
    /**
     * Throws if called before onCreateView or after onDestroyView, because binding is null then.
     */
    override fun getRootView(): View? = binding!!.buttonRow
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PlaceholderBinding.inflate(inflater, container, false)
        setDraggable(false)
        setCancelable(false)
        Logger2.logger.debugFormatted(order.toString())
        // Each view gets the same listener class with its own index, 0 to 3, so OrderDetailClick
        // can tell the four views apart.
        binding!!.firstButton.setOnClickListener(OrderDetailClick(this, 0))
        binding!!.rightFrame.setOnClickListener(OrderDetailClick(this, 1))
        binding!!.imageView.setOnClickListener(OrderDetailClick(this, 2))
        binding!!.btnTrack.setOnClickListener(OrderDetailClick(this, 3))
        binding!!.messageText.text = try {
            // With no order or no created time, the current time is shown; any formatting error
            // leaves the text empty.
            DateFormat.getInstance().format(Date(order?.createdTime ?:  System.currentTimeMillis()))
        } catch (e: java.lang.Exception) {
            Logger2.logger.error(e)
            ""
        }
        Logger2.logger.debugFormatted("order ${order?.id} isOnDemandDelivery ${order?.isSelected.toString()}")
        // A null order or a false isSelected hides the track button.
        binding!!.btnTrack.visibility = if (order?.isSelected == true) View.VISIBLE else View.GONE
        binding!!.buttonContainer.text = CurrencyUtils.formatCurrency(order?.total)
        binding!!.animationView.setAnimation(R.raw.js_order_animation)
        // Both observers use viewLifecycleOwner, so they stop at onDestroyView, when binding
        // becomes null.
        viewModel.orderStatus.observe(viewLifecycleOwner, Observer(OrderDetailObserver(this, 0)))
        viewModel.events.observe(viewLifecycleOwner, ClickListener(OrderDetailObserver(this, 1)))
        // Runs DelayedTask after 3000 ms on the main looper.
        handler.postDelayed(DelayedTask(this, 27), 3000)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding with the view; later binding!! calls throw until the next
        // onCreateView.
        binding = null
    }
}
