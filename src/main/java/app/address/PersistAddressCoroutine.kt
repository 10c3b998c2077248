/*
 * Commits a chosen address and scheduled time to the checkout session, then posts them on
 * estimateState as a successful estimate.
 */
package app.address

import androidx.lifecycle.viewModelScope
import app.checkout3.CheckoutSession
import app.checkout3.SuccessResult
import app.resource.Resource
import app.event.Event
import app.models.AddressRequest
import com.braronia.app.core.models.Address
import kotlinx.coroutines.launch

fun AddressViewModel.updateAddressAndScheduledTime(address: Address?, data: AddressRequest) {
	viewModelScope.launch {
		val checkoutSession = CheckoutSession.getInstance(context)
		checkoutSession.setScheduledTime(data)
		// A null address leaves the session's current address unchanged.
		if (address != null) {
			checkoutSession.setAddress(address)
		}
		// Wrapping the data in SuccessResult lets observers handle it like a successful result
		// from estimateDelivery.
		estimateState.setValue(Event(Resource.success(SuccessResult(data))))
	}
}
