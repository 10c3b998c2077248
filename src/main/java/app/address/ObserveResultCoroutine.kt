/*
 * Reruns the delivery estimate for the address in the last estimate result, but only when that
 * result was a delivery-time error. The view model calls it when the session reports a new
 * ordering time.
 */
package app.address

import androidx.lifecycle.viewModelScope
import app.checkout3.AddressActionResult
import app.checkout3.ChangeDeliveryTimeError
import app.checkout3.DeliveryTimeError
import app.resource.Resource
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun AddressViewModel.observeResult() {
	viewModelScope.launch {
		// If the event, its content, the result or its address is missing, there is nothing to
		// retry.
		val action = estimateState.getValue() ?: return@launch
		val resource = action.content ?: return@launch
		val result = resource.data as AddressActionResult? ?: return@launch
		val address = result.address ?: return@launch
		// Only a delivery time error is estimated again
		if (result is ChangeDeliveryTimeError || result is DeliveryTimeError) {
			// A Resource<Nothing> can only hold null data, so a second call made while this one
			// runs returns at the data check above.
			estimateState.setValue(Event(Resource.loading<Nothing>()))

			val estimate = withContext(Dispatchers.IO) {
				estimateDelivery(address)
			}
			estimateState.setValue(Event(estimate))
		}
	}
}
