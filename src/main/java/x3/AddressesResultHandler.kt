/*
 * Observer callbacks for the addresses screen, with kind choosing which stream the value comes
 * from. Kind 0 handles the address list load, kind 1 a Result whose failure is shown as a delete
 * error, and kind 2 an address action outcome that can fail for zone, delivery time or minimum
 * amount reasons. Any other kind handles (address, action key) pairs. Status is read by enum
 * ordinal, so reordering that enum changes which branch runs.
 */
package x3

import com.braronia.app.user.address.list.AddressesFragment
import app.actions.BaseFragment2
import app.resource.Resource
import app.resource.Failure
import app.resource.Result
import app.resource.Success
import logging.Logger2
import app.repository.ScopedLambda
import ui.AlertDialogHelper
import app.util.StringUtils
import app.checkout3.AddressActionResult
import app.checkout3.DeliveryTimeError
import app.checkout3.ChangeDeliveryTimeError
import app.checkout3.MinAmountError
import app.checkout3.ErrorResult
import app.checkout3.SuccessResult
import app.checkout3.ZoneError
import com.braronia.app.R
import com.braronia.app.core.models.Address

class AddressesResultHandler(
    private val fragment: AddressesFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Ordinal 0 shows the list or the empty layout, 1 shows a snackbar, and 2 shows
                // progress; any other ordinal throws.
                val resource = value as Resource<*>
                when (resource.status.ordinal) {
                    0 -> {
                        fragment.hideProgress()
                        val data = resource.data
                        // Visibility 0 and 8 are View.VISIBLE and View.GONE. A non-empty list
                        // shows recyclerView and hides contentLayout; an empty or null one does
                        // the reverse and leaves the adapter's old list in place.
                        if (StringUtils.isNotEmpty(data as Collection<*>?)) {
                            fragment.binding!!.recyclerView.visibility = 0
                            fragment.binding!!.contentLayout.visibility = 8
                            fragment.addressAdapter.submitAddresses(data as List<Address>?)
                        } else {
                            fragment.binding!!.recyclerView.visibility = 8
                            fragment.binding!!.contentLayout.visibility = 0
                        }
                    }
                    1 -> {
                        fragment.hideProgress()
                        val binding = fragment.binding!!
                        // Falls back to the generic retry text when the resource carries no
                        // message.
                        val message = resource.message ?: fragment.getString(R.string.msg_something_went_wrong_try_again)
                        AlertDialogHelper.showSnackbar(binding.rootLayout, message, 0)
                    }
                    2 -> fragment.showProgress()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            1 -> {
                val result = value as Result<*>
                if (result is Success) {
                    // Success selects the returned address only when the screen was opened from
                    // checkout; otherwise nothing happens. data!! requires a non-null Address.
                    if (fragment.argsProvider.isCheckout()) {
                        val router = fragment.sharedViewModel()
                        val addressRouter = result.data!! as Address
                        router.selectAddress(addressRouter, false)
                    }
                } else if (result is Failure) {
                    // Failure shows an alert titled with the delete error text, using the
                    // failure's message or the generic error text when that is null. Any other
                    // Result type is ignored.
                    val title = fragment.getString(R.string.delete_address_error)
                    val message2 = result.message ?: fragment.getString(R.string.generic_error)
                    BaseFragment2.showAlert(fragment, title, message2)
                }
            }
            2 -> {
                val resource2 = value as Resource<*>
                val result2 = resource2.data
                when (resource2.status.ordinal) {
                    0 -> {
                        fragment.hideProgress()
                        // Only a SuccessResult selects its address in the shared view model. A
                        // null or any other result under this status shows the delivery_id string
                        // as an alert.
                        val isSuccess = result2 is SuccessResult
                        val actionResult = result2 as AddressActionResult?
                        Logger2.info("Status.SUCCESS, isSuccess $isSuccess, address ${actionResult?.address}")
                        if (result2 != null && result2 is SuccessResult) {
                            val router2 = fragment.sharedViewModel()
                            val addressSuccess = result2.address
                            router2.selectAddress(addressSuccess, false)
                        } else {
                            BaseFragment2.showAlert(fragment, fragment.getString(R.string.delivery_id))
                        }
                    }
                    1 -> {
                        fragment.hideProgress()
                        // A null result under the error status only hides progress.
                        val errorResult = result2 as AddressActionResult?
                        if (errorResult != null) {
                            // Types are tested in order, so an object that matches several checks
                            // takes the first branch. A SuccessResult here shows nothing, and any
                            // unlisted type throws.
                            if (errorResult is ZoneError) {
                                BaseFragment2.showAlert(fragment, message = errorResult.error)
                            } else if (errorResult is DeliveryTimeError) {
                                // Without data, nothing is shown. With allowChange, the alert
                                // offers the set-address label and navigates to the delivery time
                                // screen on positive; otherwise only the error text is shown.
                                if (errorResult.data != null) {
                                    if (errorResult.allowChange) {
                                        val message = errorResult.error ?: fragment.getString(R.string.slot_approximate_time_no_longer_valid)
                                        BaseFragment2.showAlert(
                                            fragment,
                                            message,
                                            "",
                                            fragment.getString(R.string.button_set_address),
                                            onPositive = AddressesFragmentAction(fragment, 0)
                                        )
                                    } else {
                                        BaseFragment2.showAlert(fragment, errorResult.error)
                                    }
                                }
                            } else if (errorResult is ChangeDeliveryTimeError) {
                                // Also silent without data. With allowChange, the alert has two
                                // callbacks: positive opens the delivery time screen and negative
                                // calls changeDeliveryTime. Without allowChange, a single positive
                                // callback calls changeDeliveryTime. A null error falls back to
                                // the approximate-time text in both cases.
                                if (errorResult.data != null) {
                                    val message2 = errorResult.error
                                    if (errorResult.allowChange) {
                                        val message3 = message2 ?: fragment.getString(R.string.slot_approximate_time_no_longer_valid)
                                        BaseFragment2.showAlert(
                                            fragment,
                                            message3,
                                            "",
                                            fragment.getString(R.string.button_set_address),
                                            fragment.getString(R.string.action_change_delivery_time),
                                            onPositive = AddressesFragmentAction(fragment, 1),
                                            onNegative = AddressResultAction(fragment, errorResult, 0)
                                        )
                                    } else {
                                        val message4 = message2 ?: fragment.getString(R.string.slot_approximate_time_no_longer_valid)
                                        BaseFragment2.showAlert(
                                            fragment,
                                            message4,
                                            "",
                                            fragment.getString(R.string.action_change_delivery_time),
                                            onPositive = AddressResultAction(fragment, errorResult, 1)
                                        )
                                    }
                                }
                            } else if (errorResult is MinAmountError) {
                                // Positive restarts at MainActivity and negative refreshes the
                                // list. A null error falls back to the minimum-amount text.
                                val title2 = errorResult.error ?: fragment.getString(R.string.minimum_order_amount_is_30)
                                BaseFragment2.showAlert(
                                    fragment,
                                    title2,
                                    "",
                                    fragment.getString(R.string.action_cancel),
                                    fragment.getString(R.string.add_items_to_order),
                                    onPositive = AddressesFragmentAction(fragment, 2),
                                    onNegative = AddressesFragmentAction(fragment, 3)
                                )
                            } else if (errorResult is ErrorResult) {
                                // Other errors show only a title, either the error or the
                                // no-longer-available text, with an empty message.
                                val title3 = errorResult.error ?: fragment.getString(R.string.generic_no_longer_available)
                                BaseFragment2.showAlert(fragment, title3, "")
                            } else if (errorResult !is SuccessResult) {
                                throw NoWhenBranchMatchedException()
                            }
                        }
                    }
                    2 -> fragment.showProgress()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // Pairs hold an optional Address first and an action key second, the same keys
                // that AddressMenuClickListener sends.
                val pair = value as Pair<*, *>
                val data2 = pair.second
                // Skips the pair when both parts are empty, so (null, "") does nothing. Past this
                // check, the key must be a String, and each branch below needs a non-null Address.
                if (pair.first != null || !(data2 as CharSequence?).isNullOrEmpty()) {
                    val action = data2 as String
                    // Unrecognised keys fall through with no action.
                    when (action) {
                        "action_setDefault" -> fragment.viewModel.setDefaultAddress(pair.first!! as Address)
                        "action_edit" -> fragment.openAddressMenu(pair.first!! as Address)
                        "action_delete" -> {
                            val address = pair.first!! as Address
                            // Delete first asks for confirmation, passing the address to
                            // ScopedLambda with code 4 as the dialog callback.
                            BaseFragment2.showAlert(
                                fragment,
                                fragment.getString(R.string.delete_address),
                                fragment.getString(R.string.confirm_delete_address),
                                fragment.getString(R.string.button_yes),
                                null,
                                fragment.getString(R.string.button_cancel),
                                ScopedLambda(4, fragment, address)
                            )
                        }
                    }
                }
            }
        }
    }
}
