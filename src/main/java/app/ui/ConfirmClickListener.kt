package app.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.order.OrdersFragment
import app.account.accountUpdateCoroutine
import app.account2.PasswordDialogFragment
import androidx.lifecycle.viewModelScope
import app.order.appViewModel
import com.braronia.app.core.models.Location
import kotlinx.coroutines.launch
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.braronia.app.R
import com.braronia.app.checkout.AddressesActivity
import com.braronia.app.user.address.list.AddressesFragment
import com.braronia.app.checkout.info.InfoFragment
import app.verification2.submitUserCoroutine
import app.verification2.submitUserFlowCoroutine

/** One click listener for several screens; [kind] picks what a click does. */
class ConfirmClickListener(private val owner: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // An unlisted kind does nothing; the owner must be the class its kind casts to, or the
        // cast throws ClassCastException.
        when (kind) {
            // The items sheet's button: the sheet closes; opened before checkout, the checkout goes on.
            13 -> with(owner as app.home.ItemsFragment) { dismiss(); pending?.onItemsConfirmed() }
            // The order history's location label: choosing another location makes it the current one.
            16 -> with(owner as OrdersFragment) {
                val model = appViewModel()
                model.locations.observe(viewLifecycleOwner, object : Observer<List<Location>> {
                    override fun onChanged(value: List<Location>) {
                        // Removed on the first list received, so one click opens one dialog and
                        // later list changes open none.
                        model.locations.removeObserver(this)
                        // which indexes value, the same list whose names the dialog shows, so the
                        // pick matches the row.
                        AlertDialog.Builder(requireContext()).setItems(value.map { it.name }.toTypedArray()) { _, which ->
                            lifecycleScope.launch { model.repository.setCurrentLocation(value[which]) }
                        }.show()
                    }
                })
            }
            // AddressesActivity's toolbar arrow: back through its screens, closing it from the first.
            4 -> with(owner as AddressesActivity) { if (!navController.popBackStack()) finish() }
            // The address list's add button: the form, at checkout as the list is.
            20 -> with(owner as AddressesFragment) {
                // The bundle keys are plain strings, taken literally; the form must read them by
                // the same text.
                findNavController().navigate(R.id.action_addresses_to_editAddress,
                    bundleOf("@string/arg_checkout" to argsProvider.isCheckout(), "arg_on_demand_delivery" to argsProvider.onDemandDelivery()))
            }
            // The contact details form's button: with the box checked the details go on to the
            // sign-up form, else the checkout keeps them for the order.
            9 -> with(owner as InfoFragment) {
                // signUp is read at click time, so the box's state at that moment picks the path.
                viewModel.viewModelScope.launch { if (viewModel.signUp) submitUserCoroutine(viewModel) else submitUserFlowCoroutine(viewModel) }
            }
            // The framed page's close button: the page closes.
            6 -> with(owner as com.braronia.app.checkout.IFrameFragment) { navigateBack() }
            // The biometric password dialog: the account's password, checked, turns the fingerprint login on.
            28 -> with(owner as PasswordDialogFragment) {
                // binding!! throws if the dialog's view has been destroyed.
                val password = binding!!.edtPassword.text.toString()
                passwordViewModel.viewModelScope.launch { accountUpdateCoroutine(passwordViewModel, password) }
            }
        }
    }
}
