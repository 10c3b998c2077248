/*
 * Turns results pushed to the address form screen into changes on that screen. The number `kind`
 * fixed at construction picks which input `invoke` expects: form state, a saved-address resource,
 * an address-action resource, an update resource, or anything else, which only triggers
 * validation. Each branch works through the `NewAddressFragment` it was built with, using its
 * binding, progress, message and dialog helpers, `args` and `sharedViewModel`. Dialog buttons get
 * `AddressNavigationAction` or `SaveAddressAction` callbacks built around the same fragment, so
 * follow-up steps act on that screen. Every call returns `Unit`.
 */
package app.address

import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.core.models.Address
import com.braronia.app.user.address.add.NewAddressFragment
import app.form.AddressFormState
import kotlinx.coroutines.launch
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import app.resource.Resource
import app.resource.Status
import app.checkout3.AddressActionResult
import app.checkout3.ChangeDeliveryTimeError
import app.checkout3.DeliveryTimeError
import app.checkout3.MinAmountError
import app.checkout3.SuccessResult
import app.checkout3.ZoneError

/**
 * `kind` is only read inside `invoke`: 0 expects `AddressFormState`, 1 and 3 expect
 * `Resource<Address>`, 2 expects `Resource<AddressActionResult>`, and 4 or above only revalidates
 * the form.
 */
class AddressEventHandler(val fragment: NewAddressFragment,val kind:Int): Function1<Any?, Any> {
    /**
     * Each branch casts `value` with `as`, so a value of the wrong class throws
     * `ClassCastException`; the generic casts check only `Resource`, not its type argument.
     */
    override fun invoke(value:Any?): Any {
        when(kind){
            0->{
                val state = value as AddressFormState
                fragment.apply {
                    // `binding!!` throws if this runs after the fragment's view is destroyed.
                    val binding = binding!!
                    // The button follows `state.enabled` whether or not errors are shown.
                    binding.button.isEnabled = state.enabled

                    // Error texts are pushed only once `showErrors` is set; until then the fields
                    // keep whatever error state they already had.
                    if (state.showErrors) {
                        setInputState(binding.layoutInputAddress,  state.enabled, state.addressError, false)
                        setInputState(binding.layoutInputAddress2, state.enabled,  state.address2Error, false)
                        setInputState(binding.layoutInputCity,  state.enabled, state.cityError, false)
                        setInputState(binding.layoutInputState, state.enabled,  state.stateError, false)
                        setInputState(binding.layoutInputZip,  state.enabled,  state.zipError, false)
                    }
                }
            }
            1->{
                val result = value as Resource<Address>
                fragment.apply {
                    when(result.status){
                        Status.LOADING->showProgress()
                        Status.ERROR -> {
                            hideProgress()
                            // Falls back to the generic error string when the resource carries no
                            // message.
                            showMessage(result.message ?: getString(R.string.error_something_went_wrong))
                        }
                        Status.SUCCESS -> {
                            hideProgress()
                            // A success with null `data` ends in the generic error message after
                            // the `?:`.
                            result.data?.apply {
                                // The saved address keeps the id and default flag of the address
                                // passed in `args`, so an edit does not lose them; with no address
                                // in `args` the id becomes an empty string and the default flag
                                // null.
                                id = args.address?.id?:""
                                defaultAddress = args.address?.defaultAddress

                                val address = this
                                sharedViewModel.let { viewModel ->
                                    viewModel.viewModelScope.launch {
                                        viewModel.saveAddress(address)
                                    }
                                }
                            } ?: showMessage(getString(R.string.error_something_went_wrong))
                        }
                    }
                }
            }
            2->{
                val result = value as Resource<AddressActionResult>
                fragment.apply {
                    when(result.status){
                        Status.LOADING -> showProgress()
                        Status.SUCCESS -> {
                            hideProgress()
                            // `data` may be null here; null, like any class other than
                            // `SuccessResult`, takes the else branch and shows the generic error.
                            result.data.apply {
                                if(this is SuccessResult){
                                    data?.apply {
                                        id = args.address?.id?:""
                                    }
                                    data?.apply {
                                        defaultAddress = args.address?.defaultAddress
                                    }
                                    // The id and default flag are copied onto the returned address
                                    // before it is passed to `updateAddress`, in the same way as
                                    // branch 1.
                                    sharedViewModel.updateAddress(data, true)
                                }else {
                                    showMessage(getString(R.string.error_something_went_wrong))
                                }
                            }
                        }
                        Status.ERROR ->{
                            hideProgress()

                            // An error with null `data` only hides the progress indicator and
                            // shows nothing.
                            result.data?.let {
                                when (it) {
                                    is ZoneError -> {
                                        showMessage(
                                            message = it.error,
                                        )
                                    }
                                    is DeliveryTimeError -> {
                                        // A `DeliveryTimeError` acts only when its `data` is
                                        // non-null. If `allowChange` is set, the confirm button
                                        // runs `AddressNavigationAction` kind 0, which opens
                                        // address selection; otherwise only the error text is
                                        // shown.
                                        it.takeIf { it.data != null }?.apply {
                                            val title = getString(R.string.reset_cart_dialog_title)
                                            if(allowChange){
                                                val AddressAction = AddressNavigationAction(fragment,0)

                                                showConfirmDialog(
                                                    message = error,
                                                    title = title,
                                                    positiveBtnAction = AddressAction
                                                )
                                            }else showMessage(error)
                                        }
                                    }
                                    is ChangeDeliveryTimeError -> {
                                        // A `ChangeDeliveryTimeError` likewise needs non-null
                                        // `data`. If changing is allowed, the positive button goes
                                        // to address selection (kind 1) and the negative one runs
                                        // `SaveAddressAction` kind 0. If not, a single-button
                                        // message runs `SaveAddressAction` kind 1.
                                        it.takeIf { it.data != null }?.apply {
                                            if(allowChange){
                                                val title = getString(R.string.reset_cart_dialog_title)
                                                val label = getString(R.string.time_slot_sold_out_dialog_label)
                                                val AddressAction = AddressNavigationAction(fragment,1)
                                                val CartAction = SaveAddressAction(result , fragment , it, 0)

                                                showConfirmDialog(
                                                    title = title,
                                                    message = error,
                                                    positiveBtnLabel = label,
                                                    positiveBtnAction = AddressAction,
                                                    negativeBtnAction = CartAction
                                                )
                                            }else{
                                                val positiveBtnLabel = getString(R.string.time_slot_sold_out_dialog_label)
                                                val CartAction = SaveAddressAction(result , fragment, it, 1)

                                                showMessage(
                                                    error,
                                                    positiveBtnLabel = positiveBtnLabel,
                                                    positiveBtnAction = CartAction
                                                )
                                            }
                                        }
                                    }
                                    is MinAmountError -> {
                                        val title = getString(R.string.min_amount_dialog_title)
                                        val positiveBtnLabel = getString(R.string.dialog_vendors_update)
                                        // Positive restarts `MainActivity` (kind 2); negative just
                                        // navigates back (kind 3).
                                        val positiveAction = AddressNavigationAction(this@apply,2)
                                        val negativeAction = AddressNavigationAction(this@apply,3)

                                        showConfirmDialog(
                                            title = title,
                                            message = it.error,
                                            positiveBtnLabel = positiveBtnLabel,
                                            positiveBtnAction = positiveAction,
                                            negativeBtnAction = negativeAction
                                        )
                                    }
                                    is SuccessResult ->{
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }
            3->{
                val result = value as Resource<Address>
                fragment.apply {
                    // The button is disabled only while loading, so the form cannot be sent again
                    // during a request.
                    binding!!.button.isEnabled = result.status!=Status.LOADING
                    when(result.status){
                        Status.LOADING -> showProgress()
                        Status.SUCCESS -> {
                            hideProgress()
                            // Hand the result to the previous non-graph back stack entry
                            findNavController().currentBackStack.value.reversed().iterator().apply {
                                // The first element of the reversed queue is the current entry, so
                                // it is skipped; the result goes to the nearest earlier entry
                                // that is not a graph.
                                if(hasNext()) next()
                            }.asSequence().firstOrNull {
                                // Nested graph entries have no screen of their own, so they are
                                // skipped.
                                it.destination !is NavGraph
                            }?.savedStateHandle?.set("address", result.data)
                            // Navigation happens after the result is stored, so the earlier entry
                            // can read it from its saved state under the "address" key.
                            navigateBack()
                        }
                        Status.ERROR -> {
                            hideProgress()
                            // `showError` receives the message as is, even when it is null.
                            showError(result.message)
                        }
                    }
                }
            }
            // Kinds 4 through 7 and every higher kind do the same thing: they re-run
            // `validateForm`.
            4->{
                fragment.apply {
                    validateForm()
                }
            }
            5->{
                fragment.apply {
                    validateForm()
                }
            }
            6->{
                fragment.apply {
                    validateForm()
                }
            }
            7->{
                fragment.apply {
                    validateForm()
                }
            }
            else->{
                fragment.apply {
                    validateForm()
                }
            }
        }
        // `Function1<Any?, Any>` needs a non-null return, so `Unit` is returned whatever the
        // branch.
        return Unit
    }
}
