package addresses

import android.os.Bundle
import androidx.navigation.NavDirections
import com.braronia.app.R

/** From the address list to the address menu (a bottom sheet) of one address; the caller puts "address". */
class AddressDetailDirections : NavDirections {
    override val actionId: Int = R.id.action_addresses_to_addressMenu
    /**
     * Each instance gets its own bundle, so arguments put for one navigation stay out of another.
     */
    override val arguments = Bundle()
}
