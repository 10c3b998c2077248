/*
 * Bottom-sheet dialog that collects a password through a BiometricViewModel. onViewCreated
 * connects the view model's formState and users LiveData and the password field's text changes to
 * PasswordScreenListener instances, told apart by their type argument, and hands the button to
 * ConfirmClickListener. On dismissal the parent VerifyFragment refreshes its biometric switch.
 */
package app.account2

import com.braronia.app.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.actions.BaseBottomSheetFragment
import app.util.afterTextChanged
import app.account.BiometricViewModel
import app.account.ViewModelFactoryLambda
import androidx.lifecycle.ViewModelProvider
import app.ui.ConfirmClickListener

class PasswordDialogFragment: BaseBottomSheetFragment() {


    override fun getTheme() = R.style.Theme_Material3_Light_BottomSheetDialog

    override fun getRootView() = binding!!.root

    override fun baseViewModel() = passwordViewModel
    /**
     * Public because PasswordScreenListener calls formDataChanged on it.
     */
    val passwordViewModel: BiometricViewModel by viewModels { ViewModelFactoryLambda(this, 3)() as ViewModelProvider.Factory }
    /**
     * Public for PasswordScreenListener; it is null before onCreateView and after onDestroyView,
     * when getRootView and the listeners would throw.
     */
    var binding: PasswordDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
       binding  = PasswordDialogBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    /** Closed (by its password or by the user): the biometric switch shows the stored state. */
    override fun onDismiss(dialog: android.content.DialogInterface) {
        // The takeIf guard skips the refresh when the parent's view is already gone, since its
        // binding is then null.
        super.onDismiss(dialog)
        (parentFragment as? VerifyFragment)?.takeIf { it.binding != null }?.showBiometricState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

                // Observe form state and request results.
        passwordViewModel.formState.observe(viewLifecycleOwner, Observer(PasswordScreenListener(this, 0)))
        passwordViewModel.users.observe(viewLifecycleOwner, Observer(PasswordScreenListener(this, 1)))
        binding!!.edtPassword.afterTextChanged(PasswordScreenListener(this, 2))
        binding!!.button.setOnClickListener(ConfirmClickListener(this, 28))
    }

}
