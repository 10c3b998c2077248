/*
 * Callback with no arguments that navigates to an AddressesViewModel built from a message chosen
 * by actionId. Id 0 uses the premium-locations permission text. Any other id first hides loading
 * and then uses the address permission text.
 */
package app.address.sync

import com.braronia.app.R
import com.braronia.app.checkout.step_one.StepOneFragment

class ShowMessageAction(
    private val fragment: StepOneFragment,
    private val actionId: Int
) : () -> Unit {
    override operator fun invoke() {
        when (actionId) {
            0 -> {
                val message = fragment.getString(R.string.enable_permission_premium_locations)
                fragment.navigate(AddressesViewModel(message))
            }
            else -> {
                fragment.hideLoading()
                val message = fragment.getString(R.string.address_permission_text)
                fragment.navigate(AddressesViewModel(message))
            }
        }
    }
}
