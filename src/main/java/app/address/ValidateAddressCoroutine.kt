/*
 * Checks the address form, geocodes the entered address off the main thread, and then either posts
 * the located address or runs a delivery estimate for it. The estimate flag decides whether
 * estimateState or geocodeState gets the loading, error and final values. Form errors always go to
 * validationState.
 */
package app.address

import androidx.lifecycle.viewModelScope
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import app.event.Event
import app.form.AddressFormState
import app.util.AppUtils
import com.google.android.gms.maps.model.LatLng
import com.braronia.app.R
import com.braronia.app.core.models.Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun AddressViewModel.validate(
	street: String,
	unit: String,
	city: String,
	state: String,
	zipcode: String,
	estimate: Boolean
) {
	viewModelScope.launch {
		// Fields are checked in order and only the first empty one is reported, so a blank city
		// and zipcode post just cityError. The unit is optional and is never checked.
		if (street.isEmpty()) {
			validationState.setValue(Event(AddressFormState(addressError = R.string.error_address)))
			return@launch
		}
		if (city.isEmpty()) {
			validationState.setValue(Event(AddressFormState(cityError = R.string.error_city)))
			return@launch
		}
		if (state.isEmpty()) {
			validationState.setValue(Event(AddressFormState(stateError = R.string.error_state)))
			return@launch
		}
		if (zipcode.isEmpty()) {
			validationState.setValue(Event(AddressFormState(zipError = R.string.error_zipcode)))
			return@launch
		}

		// Loading is posted only after the form passes, on the stream that will later carry this
		// run's outcome.
		if (estimate) {
			estimateState.setValue(Event(Resource.loading<Nothing>()))
		} else {
			geocodeState.setValue(Event(Resource.loading<Nothing>()))
		}

		val address = Address().apply {
			this.address = street
			this.line2 = unit
			this.city = city
			this.state = state
			this.zipCode = zipcode
		}
		val fullAddress = AppUtils.formatFullAddress(address)

		val response = withContext(Dispatchers.IO) {
			repository.geocode(fullAddress)
		}

		// A geocode Failure's message goes to the same stream that showed loading.
		if (response is Failure) {
			if (estimate) {
				estimateState.setValue(Event(Resource(Status.ERROR, null, response.message)))
			} else {
				geocodeState.setValue(Event(Resource(Status.ERROR, null, response.message)))
			}
			return@launch
		}
		// Any other response that is not a Success stops here without posting again, so loading
		// stays the last value.
		if (response !is Success<*>) {
			return@launch
		}

		val latLng = response.data as LatLng?
		address.lat = latLng?.latitude.toString()
		address.lng = latLng?.longitude.toString()

		if (estimate) {
			// The estimate runs inside this coroutine, and its resource, whether success or error,
			// replaces the loading value.
			val result = this@validate.estimateDelivery(address)
			estimateState.setValue(Event(result))
		} else {
			geocodeState.setValue(Event(Resource.success(address)))
		}
	}
}
