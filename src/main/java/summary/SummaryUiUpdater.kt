/*
 * Renders summary values into the fragment's binding and reacts to checkout events, with caseId
 * choosing one of sixteen handlers for the untyped item it receives. Each case casts the item to
 * the type it expects, so an instance must only be fed values of that type. Positive amounts make
 * their row visible, and most amount cases then call refreshTotals on the fragment. Event cases
 * navigate, launch view-model work on viewModelScope, or reload the summary. The tip case keeps a
 * weak reference to the field it has wired, so each field gets its listeners once.
 */
package summary

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.checkout.summary.SummaryFragment
import com.braronia.app.core.models.Location
import common.TipWatcher
import currency.formatCurrency
import app.models.ServiceFee
import kotlinx.coroutines.launch
import logging.Logger2
import payment.CardSelected
import app.checkout3.DeliveryAction
import app.checkout3.RequestPhoneVerify
import payment.SaveCardEvent
import app.checkout3.SuccessMethod
import result.ResultState
import java.lang.ref.WeakReference
import util.addInputListener
import app.extensions.hasText
import util.isCustomTip
import util.isPresetTip

// Shared observer for the summary screen; caseId selects which value is being handled.
class SummaryUiUpdater(val fragment: SummaryFragment, val caseId: Int): (Any?) -> Unit {
    /**
     * Tip field that case 9 last attached listeners to. The comparison is by identity, so a
     * recreated binding gets fresh listeners, and the weak reference does not keep an old view
     * alive.
     */
    private var tipListenersView: WeakReference<View>? = null
    override fun invoke(item: Any?) {
        when (caseId) {
            0 -> {
                val location = item as Location?
                Logger2.log("Current location ${location?.name}")
                // A null location hides the whole location block and leaves the inner fields as
                // they were.
                if (location != null) {
                    fragment.binding.locationLayout.visibility = View.VISIBLE
                    fragment.binding.locationName.text = location.name
                    // The address and its row share one rule: both are hidden when the address has
                    // no text. The text itself is assigned either way.
                    fragment.binding.locationAddress.visibility =
                        if (location.address.hasText()) View.VISIBLE else View.GONE
                    fragment.binding.locationAddressRow.visibility =
                        if (location.address.hasText()) View.VISIBLE else View.GONE
                    fragment.binding.locationAddress.text = location.address
                } else {
                    fragment.binding.locationLayout.visibility = View.GONE
                }
            }
            1 -> {
                val amount = (item as Long)
                // Non-positive balances hide the row, e.g. 0 gives GONE and 250 gives VISIBLE with
                // 250 formatted.
                if (amount > 0) {
                    fragment.binding.walletLayout.visibility = View.VISIBLE
                    fragment.binding.walletAmount.text = amount.formatCurrency()
                } else {
                    fragment.binding.walletLayout.visibility = View.GONE
                }
                fragment.refreshTotals()
            }
            2 -> {
                // The first value of the pair is the title and the second is the amount, shown
                // with a leading minus. A non-positive amount hides the row.
                val discount = (item as Pair<String, Long>)
                if (discount.second > 0) {
                    fragment.binding.discountLayout.visibility = View.VISIBLE
                    fragment.binding.discountTitle.text = discount.first
                    fragment.binding.discountAmount.text = "-${discount.second.formatCurrency()}"
                } else {
                    fragment.binding.discountLayout.visibility = View.GONE
                }
                fragment.refreshTotals()
            }
            3 -> {
                val message = (item as String)
                fragment.binding.messageText.text = message
            }
            4 -> {
                val event = (item as ResultState)
                // Comparing with true makes a null success count as a failure. The failure path
                // shows the event's message, or a generic error text when that message is null.
                if (event.success == true) {
                    val router = fragment.addressRouter()
                    router.viewModelScope.launch {
                        router.restoreBackup()
                    }
                } else {
                    fragment.showMessage(event.message ?: fragment.getString(R.string.err_unexpected))
                }
            }
            5 -> {
                val action = (item as DeliveryAction)
                // Only these four action types are handled, and any other is ignored.
                // SuccessMethod navigates only when its method is null.
                if (action is SuccessMethod) {
                    if (action.method == null) {
                        fragment.findNavController().navigate(R.id.ordered_action, Bundle())
                    }
                } else if (action is CardSelected) {
                    val extras = Bundle()
                    // The card id argument is put in as an explicit null.
                    extras.putString("selected_card_id", null)
                    fragment.findNavController().navigate(R.id.select_card_action, extras)
                } else if (action is SaveCardEvent) {
                    val extras = Bundle()
                    extras.putBoolean("can_save_card", action.canSaveCard)
                    fragment.findNavController().navigate(R.id.card_to_save, extras)
                } else if (action is RequestPhoneVerify) {
                    val extras = Bundle()
                    extras.putString("phone", action.phone)
                    fragment.findNavController().navigate(R.id.card_to_verify_phone, extras)
                }
            }
            6 -> {
                // The flag is only logged, and phoneVerified runs whether it is true or false.
                val verified = item as Boolean
                Logger2.log("phoneVerified from pay method $verified")
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch {
                    viewModel.phoneVerified()
                }
            }
            // Only true closes checkout, and false is ignored.
            7 -> if (item as Boolean) {
                fragment.findNavController().navigate(R.id.close_checkout_action, Bundle())
            }
            8 -> {
                // The item's value is unused, so any emission reloads the summary.
                fragment.reloadSummary()
            }
            9 -> {
                val tipAmount = (item as Long?)
                if (tipAmount.isPresetTip()) {
                    fragment.binding.edtTip.isActivated = true
                } else {
                    fragment.binding.edtTip.isActivated = false
                    // A non-preset tip resets the field: on the first reset of a field the watcher
                    // is attached before the text is cleared, and the updater with caseId 16 is
                    // attached after, so it only sees later input. An unknown id like 16 falls to
                    // the else branch and reloads the summary.
                    if (tipListenersView?.get() !== fragment.binding.edtTip) {
                        fragment.binding.edtTip.addInputListener(TipWatcher(3))
                        fragment.binding.edtTip.setText("")
                        fragment.binding.edtTip.addInputListener(SummaryUiUpdater(fragment, 16))
                        // Once this field is remembered, later non-preset tips take the clear-only
                        // branch and no second set of listeners is added.
                        tipListenersView = WeakReference<View>(fragment.binding.edtTip)
                    } else if (fragment.binding.edtTip.text.isNotEmpty()) {
                        // An empty field is left as is: clearing it again would reload the
                        // summary, which posts the tip again.
                        fragment.binding.edtTip.setText("")
                    }
                }
                // Focus is kept only when isCustomTip holds for the amount. Preset and other tips
                // drop it.
                if (!tipAmount.isCustomTip()) {
                    fragment.binding.edtTip.clearFocus()
                }
            }
            10 -> {
                val shown = item as Boolean
                fragment.binding.tipToggle.isActivated = shown
            }
            11 -> {
                // The nullable subtotal goes straight to formatCurrency. Unlike the other amounts,
                // it neither hides a row nor calls refreshTotals.
                val total = (item as Long?)
                fragment.binding.subtotalAmount.text = total.formatCurrency()
            }
            12 -> {
                val total = (item as Long?)
                fragment.binding.totalAmount.text = total.formatCurrency()
                fragment.refreshTotals()
            }
            13 -> {
                val serviceFee = item as ServiceFee?
                if ((serviceFee?.calculatedValue ?: 0L) > 0L) {
                    fragment.binding.serviceFeeLayout.visibility = View.VISIBLE
                    fragment.binding.serviceFeeAmount.text =
                        serviceFee?.calculatedValue.formatCurrency()
                    fragment.binding.serviceFeeName.text =
                        serviceFee?.getName() ?: fragment.getString(R.string.lbl_service_fee)
                } else {
                    fragment.binding.serviceFeeLayout.visibility = View.GONE
                }
                fragment.refreshTotals()
            }
            14 -> {
                val amount = (item as Long)
                // Tax uses the same rule as the wallet row, visible only when the amount is above
                // zero.
                if (amount > 0) {
                    fragment.binding.taxLayout.visibility = View.VISIBLE
                    fragment.binding.taxAmount.text = amount.formatCurrency()
                } else {
                    fragment.binding.taxLayout.visibility = View.GONE
                }
                fragment.refreshTotals()
            }
            15 -> {
                val amount = (item as Long)
                // The coupon is shown as a negative amount, like the discount, and a non-positive
                // value hides the row.
                if (amount > 0) {
                    fragment.binding.couponLayout.visibility = View.VISIBLE
                    fragment.binding.couponAmount.text = "-${amount.formatCurrency()}"
                } else {
                    fragment.binding.couponLayout.visibility = View.GONE
                }
                fragment.refreshTotals()
            }
            else -> {
                fragment.reloadSummary()
            }
        }
    }
}
