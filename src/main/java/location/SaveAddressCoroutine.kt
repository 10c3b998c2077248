package location

import com.braronia.app.core.models.Address
import app.event.Event
import app.resource.Success

/**
 * Saves the address when [query] is set, otherwise reports it as a successful result.
 */
public suspend fun saveAddressCoroutine(
    address: Address,
    viewModel: LocationViewModel,
    query: Boolean,
) {
    // When query is false nothing is saved; the address is only passed on as a successful result.
    if (query) {
        viewModel.saveAddress(address)

    } else {
        viewModel.resultEvent.setValue(Event(Success(address)))
    }

}
