/*
 * Asks the repository whether an address lies in a delivery zone for the current location, cart,
 * scheduled time and coupon. On success it stores the returned time in the checkout session.
 */
package app.address

import app.checkout3.CheckoutSession
import app.checkout3.SuccessResult
import app.resource.Resource
import app.resource.Status
import com.braronia.app.R
import com.braronia.app.core.models.Address
import com.braronia.app.core.models.ApiLocation

suspend fun AddressViewModel.estimateDelivery(address: Address): Resource<*> {
	val location: ApiLocation? = this.repository.getCurrentLocation()
	// A missing location, or a location without a uuid, ends the estimate with a generic error
	// message.
	val uuid = location?.uuid ?: return Resource(
		Status.ERROR, null,
		this.context.getString(R.string.error_generic)
	)

	val checkoutSession = CheckoutSession.getInstance(this.context)
	val estimateBody = address.getEstimateBody(
		checkoutSession.cartStore.getCartItems(),
		checkoutSession.scheduledTimeText
	)

	val result = this.repository.checkDeliveryZone(
		uuid,
		estimateBody,
		checkoutSession.isDelivery,
		checkoutSession.coupon?.code ?: ""
	).apply {
		// The result keeps the address so that observeResult can rerun the same estimate later.
		this.address = address
	}

	if (result is SuccessResult) {
		checkoutSession.setScheduledTime(result.data)
	} else {
		// A result that is not a success goes back as the error's data with no message, so callers
		// can tell the error kind from it.
		return Resource(Status.ERROR, result, null)
	}

	return Resource.success(result)
}
