/*
 * Dialog callback that asks the addresses screen's view model to change the delivery time, using
 * the data and address carried by a ChangeDeliveryTimeError.
 */
package x3

import com.braronia.app.user.address.list.AddressesFragment
import app.checkout3.AddressActionResult
import app.checkout3.ChangeDeliveryTimeError

class AddressResultAction(
    private val fragment: AddressesFragment,
    private val result: AddressActionResult,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        // Both kinds run the same steps. The cast throws ClassCastException if the result is any
        // other AddressActionResult.
        when (kind) {
            0 -> {
                val viewModel = fragment.viewModel
                val request = (result as ChangeDeliveryTimeError).data
                val address = result.address
                viewModel.changeDeliveryTime(request, address)
            }
            else -> {
                val viewModel2 = fragment.viewModel
                val request2 = (result as ChangeDeliveryTimeError).data
                val address2 = result.address
                viewModel2.changeDeliveryTime(request2, address2)
            }
        }
    }
}
