/*
 * Requests a new delivery estimate when the session's scheduled time no longer matches the time
 * text the user entered. It needs a scheduled time, opening hours, an address, and a store uuid
 * from the current location. A successful zone check stores the returned time in the session. Any
 * other result, or a missing store, clears both the time and the address and notifies delivery
 * listeners.
 */
package app.address.sync

import app.resource.Resource
import app.checkout3.SuccessResult
import kotlinx.coroutines.CoroutineScope

internal class FetchEstimateCoroutine(
    private val viewModel: CheckoutViewModel,
    private val scope: CoroutineScope
) {

    suspend operator fun invoke() {
        // Without a scheduled time there is nothing to compare, so the method ends with the
        // session unchanged.
        val time = viewModel.session.scheduledTime ?: return
        if (!viewModel.session.hasOpeningHours()) {
            return
        }
        val inputTimeStr = viewModel.session.getScheduledTimeText()
        // Only a mismatch between the stored time's display text and the entered text sends a
        // request.
        if (!isSameTime(time.displayText(), inputTimeStr)) {
            val address = viewModel.session.address
            if (address != null) {
                val location = viewModel.repository.getCurrentLocation()
                val storeUuid = location?.uuid
                if (storeUuid != null) {
                    val estimateBody =
                        address.getEstimateBody(viewModel.session.cartStore.estimateItems(), inputTimeStr)
                    val originalAddress = address

                    val success = viewModel.repository.checkDeliveryZone(storeUuid, estimateBody, viewModel.session.hasOpeningHours(), viewModel.session.timeZone ?: "")
                    // Keep the address the estimate was requested for on the result
                    success.address = originalAddress
                    // The address is set on the result before this check, so a failed result also
                    // carries it.
                    if (success is SuccessResult){

                        viewModel.session.setScheduledTime(success.data)
                        Resource.success(success)
                    } else {
                        viewModel.session.setScheduledTime(null)
                        viewModel.session.address = null
                        viewModel.session.notifyDeliveryChanged()
                    }
                } else {
                    viewModel.session.setScheduledTime(null)
                    viewModel.session.address = null
                    viewModel.session.notifyDeliveryChanged()
                }
            } else {
                // Without an address, only the time is cleared and no delivery notification is
                // sent.
                viewModel.session.setScheduledTime(null)
            }
        }
    }
}
