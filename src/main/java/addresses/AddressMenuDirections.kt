package addresses

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.braronia.app.R

/** From the address list to the address form editing one address, saved (the menu opens outside checkout only); the caller puts "address" and "arg_on_demand_delivery". */
class AddressMenuDirections : NavDirections {
    override val actionId: Int = R.id.action_addresses_to_editAddress
    /**
     * The bundle starts with checkout false, and the caller adds its own arguments to this same
     * bundle.
     */
    override val arguments = bundleOf("@string/arg_checkout" to false)
}
