package com.braronia.app.checkout.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import app.checkout.CheckoutCardInfoFragmentArgs
import app.checkout3.CheckoutSession
import app.checkout3.DeliveryAction
import app.checkout3.ErrorAction
import app.checkout3.LoginStatus
import app.checkout3.PaymentsDisabled
import app.checkout3.RequestPhoneVerify
import app.checkout3.SuccessMethod
import app.event.Event
import app.payment.PaymentMethod
import app.payment.state.PaymentMethodsViewModel
import app.payment.state.StartPaymentResolveJob
import app.repository.CheckoutRepository
import com.braronia.app.R
import com.braronia.app.checkout.cardInfo.CheckoutCardInfoFragment
import com.braronia.app.checkout.cardInfo.withArguments
import com.braronia.app.core.models.Address
import kotlinx.coroutines.launch
import payment.CheckoutCardsHost

/**
 * The payment-method list (step one's `deliveryPaymentMethod` direction, the summary's CardSelected): the
 * methods the order may use, one row each. A row runs StartPaymentResolveJob: cash is chosen (or the phone's
 * code asked first), a card opens the saved cards of a signed-in customer, or a guest's new-card form.
 */
class PaymentMethodsFragment : BaseBottomSheetFragment(), CheckoutCardsHost {
    /**
     * Set in onCreateView before any observer is attached, so baseViewModel() must not be called
     * earlier.
     */
    lateinit var viewModel: PaymentMethodsViewModel
    private var root: View? = null

    override fun getRootView(): View? = root
    override fun baseViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_payment_methods, container, false)
        val app = requireActivity().application
        // The factory runs only when no PaymentMethodsViewModel is kept for this fragment yet. The
        // listener registration and the settings load therefore happen once per model, not again
        // when the view is recreated.
        viewModel = ViewModelProvider(this, viewModelFactory {
            initializer {
                PaymentMethodsViewModel(app).apply {
                    repository = CheckoutRepository(app)
                    // The model registers itself with the shared session, so the session's payment
                    // events reach it.
                    paymentHandler = CheckoutSession.getInstance(app).also { it.addListener(this) }
                    resultLiveData = MutableLiveData()
                    loadingLiveData = MutableLiveData()
                    paymentMethodsLiveData = MutableLiveData()
                    pendingLiveData = MutableLiveData()
                    viewModelScope.launch { loadPaymentSettings() }
                }
            }
        })[PaymentMethodsViewModel::class.java]
        root!!.findViewById<TextView>(R.id.title_text).text = getString(R.string.step_one_payment)
        root!!.findViewById<View>(R.id.back_button).setOnClickListener { backPressed() }
        // A null data list shows no rows instead of failing.
        viewModel.paymentMethodsLiveData.observe(viewLifecycleOwner) { showMethods(it.data.orEmpty()) }
        // Only a non-null content reaches onResolved.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { it.getContent()?.let(::onResolved) }
        // Shows the methods the session already holds without waiting for loadPaymentSettings.
        viewModel.onPaymentMethodsLoaded(viewModel.paymentHandler.paymentMethods)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun showMethods(methods: List<PaymentMethod>) {
        val list = root!!.findViewById<LinearLayout>(R.id.payment_methods)
        // Every emission rebuilds the rows. Clearing first keeps a second list from being stacked
        // under the first.
        list.removeAllViews()
        for (method in methods) {
            val row = layoutInflater.inflate(R.layout.payment_method_row, list, false) as TextView
            row.text = method.label
            // The job runs in the model's scope, so closing the sheet's view does not cancel it.
            row.setOnClickListener { viewModel.viewModelScope.launch { StartPaymentResolveJob(method, viewModel)() } }
            list.addView(row)
        }
    }

    /**
     * A null action, or one not listed here, does nothing.
     */
    private fun onResolved(action: DeliveryAction?) {
        val nav = findNavController()
        when (action) {
            // the method is the order's payment now
            is SuccessMethod -> nav.popBackStack()
            is RequestPhoneVerify -> nav.navigate(R.id.card_to_verify_phone, bundleOf("phone" to action.phone))
            // a signed-in customer picks among the saved cards (or adds one there); the list closes with it
            is LoginStatus -> if (action.loggedIn) {
                // Popping up to and including deliveryPaymentMethod takes this list off the back
                // stack, so going back from the cards skips it.
                nav.navigate(R.id.checkoutCardsFragment, null, navOptions { popUpTo(R.id.deliveryPaymentMethod) { inclusive = true } })
            } else {
                // A guest's form opens in the child fragment manager, over this sheet, which stays
                // open beneath it.
                CheckoutCardInfoFragment().withArguments(CheckoutCardInfoFragmentArgs(false, R.drawable.add_cart, Address())).show(childFragmentManager)
            }
            is PaymentsDisabled -> showMessage(getString(R.string.payments_unsupported))
            is ErrorAction -> showMessage(action.error)
            else -> {}
        }
    }
}
