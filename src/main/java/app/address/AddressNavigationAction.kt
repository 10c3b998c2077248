/*
 * Holds the dialog-button callbacks used by `AddressEventHandler`. The `kind` given at
 * construction picks which navigation runs on the given `NewAddressFragment`.
 */
package app.address

import com.braronia.app.R
import app.navigation.NavigationAction
import com.braronia.app.main.MainActivity
import com.braronia.app.user.address.add.NewAddressFragment

class AddressNavigationAction(val fragment: NewAddressFragment,val kind:Int): Function0<Any> {
    override fun invoke(): Any {
        when(kind){
            // Kinds 0 and 1 do the same thing: both take the global action to address selection.
            0-> {
                fragment.apply {
                    navigate(NavigationAction(R.id.action_global_chooseAddressFragment))
                }
            }
            1-> {
                fragment.apply {
                    navigate(NavigationAction(R.id.action_global_chooseAddressFragment))
                }
            }
            2-> {
                fragment.apply {
                    // Starts a fresh `MainActivity` and finishes the current one, leaving this
                    // screen's activity.
                    val mainIntent = MainActivity.createIntent(requireContext(), null)
                    startActivity(mainIntent)
                    requireActivity().finish()
                }
            }
            else-> {
                fragment.apply {
                    // Kind 3 and every other kind simply go back.
                    navigateBack()
                }
            }
        }
        return Unit
    }
}
