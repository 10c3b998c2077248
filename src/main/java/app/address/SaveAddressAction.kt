/*
 * A no-argument callback that selects the address from an estimate result in the fragment's shared
 * view model. It then commits actionResult's address and scheduled time through the fragment's
 * view model.
 */
package app.address

import app.checkout3.AddressActionResult
import app.checkout3.ChangeDeliveryTimeError
import app.resource.Resource
import com.braronia.app.user.address.add.NewAddressFragment

class SaveAddressAction(
	private val action: Resource<*>,
	private val fragment: NewAddressFragment,
	private val actionResult: AddressActionResult,
	private val kind: Int
) : () -> Unit {
	override fun invoke() {
		// The action's data must be an AddressActionResult, or this cast throws.
		val result = action.data as AddressActionResult
		// Keep the id and default flag of the address being edited
		result.address?.id = fragment.args().address?.id ?: ""
		result.address?.defaultAddress = fragment.args().address?.defaultAddress
		fragment.sharedViewModel().selectAddress(result.address, true)
		// actionResult must be a ChangeDeliveryTimeError with non-null data; any other value
		// throws here.
		fragment.viewModel.updateAddressAndScheduledTime(
			actionResult.address,
			(actionResult as ChangeDeliveryTimeError).data!!
		)
	}

}
