/*
 * Saves an address as the default through the repository off the main thread, and reports loading
 * and then success or error on saveState.
 */
package app.address

import androidx.lifecycle.viewModelScope
import app.resource.AreaMinError
import app.resource.Failure
import app.resource.Resource
import app.resource.Status
import app.resource.Success
import app.event.Event
import app.util.hasValue
import com.braronia.app.core.models.Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun AddressViewModel.loadLocation(address: Address) {
	viewModelScope.launch {
		saveState.setValue(Event(Resource.loading<Nothing>()))

		val response = withContext(Dispatchers.IO) {
			repository.setDefaultAddress(address)
		}

		if (response is Failure) {
			// A Failure's own message is shown as it is.
			saveState.setValue(Event(Resource(Status.ERROR, null, response.message)))
		} else if (response is AreaMinError && response.messageRes.hasValue()) {
			// The message resource is resolved to text because the error resource carries a
			// string.
			val error = context.getString(response.messageRes!!)
			saveState.setValue(Event(Resource(Status.ERROR, null, error)))
		} else if (response is Success) {
			saveState.setValue(Event(Resource.success(address)))
		} else {
			// Any other response, including an AreaMinError with no message resource, ends as an
			// error with no message.
			saveState.setValue(Event(Resource(Status.ERROR, null, null)))
		}
	}
}
