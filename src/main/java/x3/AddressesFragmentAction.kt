/*
 * Dialog callbacks for the addresses screen. Kinds 0 and 1 open the delivery time screen, kind 2
 * starts MainActivity and finishes the current activity, and any other kind refreshes the
 * fragment.
 */
package x3

import com.braronia.app.user.address.list.AddressesFragment
import androidx.navigation.ActionOnlyNavDirections
import com.braronia.app.main.MainActivity
import com.braronia.app.R

class AddressesFragmentAction(
    private val fragment: AddressesFragment,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> fragment.navigate(ActionOnlyNavDirections(R.id.deliveryTimeFragment))
            1 -> fragment.navigate(ActionOnlyNavDirections(R.id.deliveryTimeFragment))
            2 -> {
                val context = fragment.requireContext()
                fragment.startActivity(MainActivity.createIntent(context, null))
                fragment.requireActivity().finish()
            }
            else -> fragment.refresh()
        }
    }
}
