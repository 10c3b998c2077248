package location

import androidx.lifecycle.viewModelScope
import com.braronia.app.core.models.Address
import app.event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.resource.Result
import app.resource.Success

/**
 * Validates the address in the background. A different address coming back is offered for
 * confirmation; the same address goes on to [saveAddressCoroutine]; anything else is reported.
 */
public suspend fun validateAddressCoroutine(
    address: Address,
    viewModel: LocationViewModel,
    query: Boolean,
) {

    // The validation runs on the IO dispatcher; the branches after it update LiveData from the
    // calling context.
    val result: Result<Address?> = withContext((Dispatchers.IO)) {

        validateAddressWork(viewModel)

    }
    val address1 = (result as? Success)?.data
    if (result is Success && address1 != null) {
        // Compares with Address equality, so a corrected address from validation is offered for
        // confirmation rather than being saved.
        if (address1 != address) {
            viewModel.confirmAddressEvent.setValue(Event(address1))
            return
        } else {
            // Saving runs as a separate job in viewModelScope, so this function returns without
            // waiting for the save to finish.
            viewModel.viewModelScope.launch {
                saveAddressCoroutine(
                    address1,
                    viewModel,
                    query
                )
            }
        }
    } else {
        // Failures and empty successes are both passed on unchanged for the handler to report.
        viewModel.resultEvent.setValue(Event(result))
    }

}
