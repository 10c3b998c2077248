/*
 * Handles a tap on one of the profile menu rows, choosing the action by the row position fixed at
 * construction. Rows 0 and 1 open sheets on the fragment's child fragment manager. Rows 2 and 3
 * launch actions in the router's view model scope. Any other position starts delete-result
 * handling in the profile view model's scope.
 */
package app.account2

import com.braronia.app.R
import android.view.View
import androidx.lifecycle.viewModelScope
import app.actions.ClearCartAction
import app.actions.LogoutAction
import ui.AlertDialogHelper
import app.password.ChangePasswordFragment
import com.braronia.app.core.models.ApiUser
import kotlinx.coroutines.launch

class ProfileClickListener2(private val profileFragment: ProfileFragment,
                            private val position: Int
):
    View.OnClickListener {
    override fun onClick(v: View?) {
        when(position){
            0 -> {
                // Address book
                val addressBottomSheet = AddressesViewModel()
                addressBottomSheet.show(profileFragment.childFragmentManager)
            }
            1 -> {
                // Change Password
                val changePasswordFragment = ChangePasswordFragment()
                changePasswordFragment.show(profileFragment.childFragmentManager)
            }
            2 -> {
                // Clear cart
                val router = profileFragment.requireRouter()
                // Launched in the router's scope rather than the fragment's, so the work is tied
                // to the router's lifetime.
                router.viewModelScope.launch { ClearCartAction(router).invoke() }
            }
            3 -> {
                // Logout
                val user: ApiUser? = profileFragment.viewModel.status.value
                // A pending deletion request blocks logout. The dialog is wired to a new listener
                // with position 4, so its button lands in the else branch below.
                if (user?.requestDeletion == true){
                    AlertDialogHelper.show(
                        profileFragment.requireActivity(),
                        ProfileClickListener2(
                            profileFragment,
                            4
                        ),
                        profileFragment.getString(R.string.delete_cant_logout),
                        null,
                        40
                    )?.show()
                }
                else {
                    val router = profileFragment.requireRouter()
                    router.viewModelScope.launch { LogoutAction(router).invoke() }
                }
            }

            else -> {
                val viewModel = profileFragment.viewModel
                viewModel.viewModelScope.launch { HandleDeleteResultCoroutine(viewModel).invoke() }

            }
        }
    }
}
