package app.order

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import app.passwordreset.ViewModelFactory
import app.ui.binding.OrderDetailBinding
import com.braronia.app.R
import com.braronia.app.core.models.FullOrder

class OrderDetailFragment : BaseBottomSheetFragment() {

    lateinit var viewModel: OrderDetailViewModel
    var binding: OrderDetailBinding? = null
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
        // Drops the binding so the fragment does not hold the old view hierarchy after it is
        // destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application: Application = requireActivity().application
        // The order must be set before the view is created, or this throws.
        val factory: ViewModelFactory<*> = ViewModelFactory(application, order!!)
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
    }

    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }

}
