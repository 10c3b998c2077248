/*
 * Routes values from the info screen's observers and input listeners to one action chosen by kind,
 * using the fragment's binding and view model as shared state. Kind 0 fills the form from a User.
 * Kinds 1 and 2 react to Resource status with progress, dialogs, saving or navigation. Kinds 3 to
 * 7 refresh, check the phone or push edits into the view model. Any other kind saves a user once
 * it has a uuid, and the kind 2 success path registers a handler like that on userState.
 */
package app.verification2

import android.widget.CheckBox
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.actions.BaseFragment2
import app.base.saveUserAction
import app.extensions.hasText
import app.resource.Resource
import app.resource.Status
import com.google.android.material.textfield.TextInputEditText
import com.braronia.app.R
import com.braronia.app.checkout.info.InfoFragment
import com.braronia.app.core.models.User
import kotlinx.coroutines.launch
import app.checkout.ActionCardInfoFragmentToObreNexFragment as VerificationDirections

/**
 * Callback shared by the info screen; [kind] selects which action runs for the received value.
 */
class InfoActionHandler(
    val fragment: InfoFragment,
    val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * Same as the primary constructor with the two arguments swapped, so callers may pass kind
     * first.
     */
    constructor(kind: Int, fragment: InfoFragment) : this(fragment, kind)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A null user sets each field's text to null and shows the check box, because a
                // null uuid counts as empty.
                val user = p1 as User?
                (fragment.binding.firstNameInput as TextInputEditText).setText(user?.firstName ?: user?.fullName)
                (fragment.binding.lastNameInput as TextInputEditText).setText(user?.lastName)
                (fragment.binding.emailInput as TextInputEditText).setText(user?.email)
                (fragment.binding.phoneInput as TextInputEditText).setText(user?.phone)
                // Only offered while the user has no uuid yet
                (fragment.binding.checkBox as CheckBox).isVisible = user?.uuid.isNullOrEmpty()
            }
            1 -> {
                val resource = p1 as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        fragment.hideProgress()
                        val owner = fragment.owner()
                        val user = resource.data as User?
                        owner.viewModelScope.launch { saveUserAction(owner, user) }
                    }
                    Status.ERROR -> {
                        fragment.hideProgress()
                        // A null message on the resource falls back to a generic string resource.
                        val msg: String = resource.message ?: fragment.getString(R.string.sadena)
                        BaseFragment2.showDialog(fragment,
                            msg = msg,
                            btn = fragment.getString(android.R.string.ok))
                    }
                    Status.LOADING -> fragment.showProgress()
                }
            }
            2 -> {
                val resource = p1 as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        (fragment.binding.checkBox as CheckBox).isChecked = false
                        fragment.hideProgress()
                        val user = resource.data as User?
                        val vm: VerificationViewModel = fragment.viewModel
                        // The new handler has kind 8, which lands in the else branch and saves the
                        // user once userState delivers one with a uuid, and observation stops with
                        // the fragment's view lifecycle.
                        vm.userState.observe(
                            fragment.viewLifecycleOwner,
                            Observer(InfoActionHandler(fragment, 8))
                        )
                        fragment.navigateTo(VerificationDirections(fragment.getString(R.string.dfgedfgret), user))
                    }
                    Status.ERROR -> {
                        fragment.hideProgress()
                        val msg: String = resource.message ?: fragment.getString(R.string.sadena)
                        BaseFragment2.showDialog(fragment,
                            msg = msg,
                            btn = fragment.getString(android.R.string.ok))
                        (fragment.binding.checkBox as CheckBox).isChecked = false
                    }
                    // Unlike kind 1, loading shows no progress here.
                    Status.LOADING -> {}
                }
            }
            3 -> {
                val vm: VerificationViewModel = fragment.viewModel
                vm.viewModelScope.launch { refreshData(vm) }
            }
            4 -> {
                // Kinds 4, 5 and 7 cast the value to String, so callers must pass a non-null
                // String.
                fragment.viewModel.firstName = p1 as String
            }
            5 -> {
                fragment.viewModel.lastName = p1 as String
            }
            6 -> {
                val phone = p1 as String
                val vm: VerificationViewModel = fragment.viewModel
                // The phone check runs in the view model's scope, so it is tied to the view
                // model's lifetime rather than the fragment's.
                vm.viewModelScope.launch { verifyPhone(vm, phone) }
            }
            7 -> {
                fragment.viewModel.email = p1 as String
            }
            else -> {
                // Reached for kind 8 and any other unmatched kind, and a user whose uuid has no
                // text does nothing.
                val user = p1 as User?
                if (user?.uuid.hasText()) {
                    val owner = fragment.owner()
                    owner.viewModelScope.launch { saveUserAction(owner, user) }
                }
            }
        }
    }
}
