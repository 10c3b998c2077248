/*
 * Shows a bottom sheet where a card is entered, submitted through a fragment-scoped
 * AccountViewModel and, on success, handed to the parent fragment before the sheet dismisses.
 * View-model streams drive the screen: the token and submit-state observers both end in useCard,
 * and savedCardState reconfigures the form. A BillAddressRequiredEvent, delivered only between
 * onResume and onPause, reveals the billing section, sets billingAddressRequired and makes the
 * postal code optional. After that, the submit button routes through billingAddressState so the
 * order is sent with the typed address.
 */
package com.braronia.app.checkout.cardInfo

import events.EventBus
import events.EventSubscriber
import logging.Logger2
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import app.cart.ui.ViewModelFactory
import app.checkout.AccountViewModel
import app.checkout.CheckoutCardInfoFragmentArgs
import app.ui.binding.CardFormBinding
import com.braronia.app.R
import com.braronia.app.core.eventbus.BillAddressRequiredEvent
import com.braronia.app.core.models.Address
import org.greenrobot.eventbus.ThreadMode
import observers.ObserverAdapter
import unnamed.FunctionObserver
import x3.AddressSelectionListener

open class CheckoutCardInfoFragment : BaseBottomSheetFragment(), AddressSelectionListener {

    /**
     * Non-null only from onCreateView until onDestroyView; every !! access below throws outside
     * that window.
     */
    var binding: CardFormBinding? = null

    /**
     * Read only to log canSaveCard.
     */
    private val navArgs: CheckoutCardInfoFragmentArgs by navArgs()

    private lateinit var viewModel: AccountViewModel

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        binding = CardFormBinding.inflate(inflater, container, false)

        setupViews(false)
        // The view model is scoped to this fragment, so billingAddressRequired and the other state
        // last as long as this sheet.
        viewModel = ViewModelProvider(
            this, ViewModelFactory(requireActivity().application, 5))[AccountViewModel::class]

        viewModel.cardFormState.observe(
            viewLifecycleOwner, FunctionObserver(::showCardState))

        viewModel.paymentToken.observeK(::paymentToken)

        viewModel.cardSubmitState.observeK(::showCardSubmitState)

        viewModel.orderError.observeK(::orderError)

        viewModel.snackBar.attachSnackBar()

        // The selected address comes from the activity-level view model and pre-fills the billing
        // fields.
        activityViewModel().selectedAddress.observeK(::showAddress)

        // Hide the card form icons
        binding!!.cardForm.setPostalCodeIcon(defaultCode)
        binding!!.cardForm.setCardNumberIcon(0)

        // Set listeners
        binding!!.cardForm.setOnCardFormSubmitListener { onFormSubmit() }

        binding!!.cardForm.setOnCardTypeChangedListener { }

        // The CVV field accepts digits only and is masked like a password.
        binding!!.cardForm.cvvEditText.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD

        // Submits without a billing address until the billing section is asked for; then the
        // section's address and postal code are entered and showBillingAddressState submits them.
        binding!!.submitButton.setOnClickListener {
            // When billing is required, the postal code field's text fills both the postal code
            // and the Address zipCode; typing "12345" sends "12345" in both places.
            if (viewModel.billingAddressRequired) viewModel.billingAddressState.value = BillingAddressState.Entered(
                binding!!.postalCodeField.text.toString(), Address(address = binding!!.addressField.text.toString(), zipCode = binding!!.postalCodeField.text.toString()))
            else viewModel.submitOrder(binding!!.cardForm.cardNumber,
            binding!!.cardForm.expirationMonth,
            binding!!.cardForm.expirationYear,
            binding!!.cardForm.cvv,
            binding!!.cardForm.postalCode,) }

        binding!!.stateHolder.titleText.setOnClickListener { backPressed() }

        binding!!.stateHolder.backButton.setOnClickListener { backPressed() }
        binding!!.checkBox.setOnCheckedChangeListener { _, _ -> }

          binding!!.stateHolder.titleText.text = getString(R.string.btn_cancel_caps)
          // canSaveCard is only logged here and does not change the form.
          Logger2.instance.log("forceSave " + navArgs.canSaveCard())

        binding!!.errorText.setOnClickListener { }

        // setupCardForm reruns on each savedCardState emission; true makes the postal code
        // optional.
        viewModel.savedCardState.observe(this, ObserverAdapter(::setupCardForm))

        viewModel.billingAddressState.observe(
            viewLifecycleOwner, FunctionObserver(::showBillingAddressState))


        return super.onCreateView(inflater, container, savedInstanceState)
    }


    /**
     * Only Entered submits, using the state's postal code and address instead of the card form's
     * postal code; null and any other state are ignored.
     */
    private fun showBillingAddressState(state: BillingAddressState?) {
        when (state) {
            is BillingAddressState.Entered -> {
                viewModel.submitOrder(binding!!.cardForm.cardNumber, binding!!.cardForm.expirationMonth,
                    binding!!.cardForm.expirationYear, binding!!.cardForm.cvv, state.postalCode, state.address)

            }
            else -> {}
        }
    }
    /**
     * canSave true drops the postal-code requirement. The billing-event path always passes true,
     * because the postal code then comes from the billing section.
     */
    fun setupCardForm(canSave: Boolean) {
        binding!!.cardForm
            .cardRequired(true)
            .expirationRequired(true)
            .cvvRequired(true)
            .postalCodeRequired(!canSave)
            .mobileNumberRequired(false)
            .actionLabel("DONE")
            .maskCardNumber(false)
            .setup(requireActivity())
    }

    /**
     * A null address or zip code clears its field rather than showing "null".
     */
    fun showAddress(address: Address) {
        binding!!.addressField.setText(address.address ?: "")
        binding!!.postalCodeField.setText(address.zipCode ?: "")
    }

    final override fun onAddressSelected(address: Address) {

    }

    /**
     * Only validates the form; the order itself is sent from the submit button.
     */
    private fun onFormSubmit() {
        binding!!.cardForm.validate()
    }



    /**
     * Caches the token under its nonce, then copies the credit card with that nonce as its token.
     */
    private fun paymentToken(paymentToken: PaymentToken) {
        SearchSingle.cardCache.putCard(paymentToken.token.nonce, paymentToken, true)

        // Expiration month and year come from the form through toString, and useAsDefault follows
        // the checkbox.
        val card = paymentToken.credit.copy(token = paymentToken.token.nonce, year = binding!!.cardForm.expirationYear.toString(), month = binding!!
            .cardForm.expirationMonth.toString(),
            useAsDefault = binding!!.checkBox.isChecked)

        useCard(card)
    }

    private fun orderError(throwable: Throwable) {
    }

    private fun showCardState(cardState: CardFormState?) {
    }

    /**
     * A Success without a card does nothing. An Error clears the entered card so it must be typed
     * again.
     */
    private fun showCardSubmitState(cardSubmitState: CardSubmitState?) {
        when (cardSubmitState) {
            is CardSubmitState.Success -> {
                cardSubmitState.card?.let {
                    useCard(it)
                }

            }

            is CardSubmitState.Error -> {
                binding!!.cardForm.clear()
            }

            else -> {}
        }



    }

    /**
     * Nothing happens without a parent fragment. If useThisCard throws, dismiss is skipped and the
     * sheet stays open.
     */
    private fun useCard(card: Card) {
        parentFragment?.let {
            try {
                    it.useThisCard(card)
                    dismiss()

            } catch (ignore: Exception) { }
        }
    }



    /**
     * Arrives on the main thread, and only while registered between onResume and onPause.
     */
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    open fun onBillAddressEvent(event: BillAddressRequiredEvent) {
        Logger2.instance.log("BillAddressRequiredEvent received")
        binding!!.layoutBillingAddress.visibility = View.VISIBLE
        // Setting this flag switches the next submit click to the billing-address path.
        viewModel.billingAddressRequired = true
        setupCardForm(true)
    }

    /**
     * Throws if called after onDestroyView cleared the binding.
     */
    final override fun getRootView(): View? = binding!!.root

    final override fun baseViewModel(): BaseViewModel? = null

    final override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    final override fun getTheme() = R.style.DefaultBottomSheetDialog

    final override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so events reach this sheet only while it is
        // resumed.
        EventBus.getDefault().unregister(this)
    }

    final override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    companion object {
       /**
        * Passed as the postal-code icon, the same 0 given for the card-number icon.
        */
       const val defaultCode = 0
    }
}
