/*
 * One listener per click id on StepOneFragment, dispatching the click to navigation, an activity
 * started for a result, a view-model coroutine job, or an orderState update. Jobs are launched in
 * viewModelScope, so they are not tied to the click's view. Id 11, and any other id without a
 * branch, disables the secondary button and reruns the checkout checks. Their outcome comes back
 * only through checkoutEvent.
 */
package app.address.sync

import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import com.braronia.app.R
import com.braronia.app.checkout.AddressesActivity
import com.braronia.app.checkout.step_one.StepOneFragment
import com.braronia.app.user.login.LoginActivity
import kotlinx.coroutines.launch
import logging.ErrorLogger
import navigation.NavAction
import state.DataSuccess

class StepOneClickListener(
    private val fragment: StepOneFragment,
    private val clickId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (clickId) {
            0 -> {
                fragment.openNextScreen()
            }
            1 -> {
                fragment.openNextScreen()
            }
            2 -> {
                // For on-demand delivery with a ready view, an address from addressEvent is
                // required. Without one, the message is shown and no activity is started.
                if (fragment.viewModel.session.isOnDemandDelivery() && fragment.viewModel.isReadyView.value == true) {
                    val address = fragment.viewModel.addressEvent.value?.content?.first
                    if (address.isNullOrEmpty()) {
                        // Show message to select an address
                        fragment.showMessage(fragment.getString(R.string.please_select_address))
                        return
                    }
                }
                // Without a known address the addresses screen is opened for a new one
                val address = fragment.viewModel.phoneUpdate.value?.data?.second
                // extra_new_address is true only when phoneUpdate holds no address and the view
                // model is not processing. For example, a null address with isProcessing false
                // asks for a new address.
                val headToFetchAddress = address != null || fragment.viewModel.isProcessing
                val onDemandDelivery = fragment.viewModel.session.isOnDemandDelivery()
                val intent = Intent(fragment.requireContext(), AddressesActivity::class.java)
                intent.putExtra("extra_checkout", true)
                intent.putExtra("extra_new_address", !headToFetchAddress)
                intent.putExtra("extra_on_demand_delivery", onDemandDelivery)
                // Request code 33 identifies this addresses result to the fragment.
                fragment.startActivityForResult(intent, 33)
            }
            3 -> {
                fragment.navigate(NavAction(R.id.action_to_contact_details))
            }
            4 -> {
                fragment.navigate(NavAction(R.id.action_to_instructions))
            }
            5 -> {
                val reOrderList = fragment.viewModel.cardsErrorView.value
                // Upsell items are loaded only when cardsErrorView holds a DataSuccess. Otherwise
                // a message is shown and the view scrolls to the order types.
                if (reOrderList?.content is DataSuccess) {
                    val viewModel = fragment.viewModel
                    viewModel.viewModelScope.launch { UpsellItemJob(viewModel).run() }
                } else {
                    fragment.showMessage(fragment.getString(R.string.we_could_not_find_promotions))
                    val orderTypes = fragment.binding.layoutOrderTypes
                    val scrollView = fragment.binding.scrollView
                    if (scrollView != null) {
                        try {
                            // post queues the scroll to run later on the UI thread. An exception
                            // thrown here is logged and does not escape the click.
                            scrollView.post { scrollView.scrollTo(0, orderTypes.top) }
                        } catch (e: Exception) {
                            ErrorLogger.e(e, "scroll to child")
                        }
                    }
                }
            }
            6 -> {
                fragment.navigate(NavAction(R.id.action_to_coupons))
            }
            7 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch { PromotionJob(viewModel).run() }
            }
            8 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch { PromotionCodeJob(viewModel).run() }
            }
            9 -> {
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch { TipJob(viewModel).run() }
            }
            10 -> {
                // Login is started with request code 16, passing true to createIntent.
                fragment.startActivityForResult(LoginActivity.createIntent(fragment.requireContext(), true), 16)
            }
            // The payment row: the payment-method list (StepOneObserver kind 9's OpenPayMethodList).
            12 -> fragment.viewModel.orderState.value = app.event.Event(app.checkout3.OpenPayMethodList)
            else -> {
                // The button is disabled before the refresh is launched. Nothing in this listener
                // enables it again.
                fragment.binding.secondaryButton.isEnabled = false
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch { RefreshCheckoutJob(viewModel).run() }
            }
        }
    }
}
