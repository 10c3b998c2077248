/*
 * Bottom sheet for changing the password. It inflates its layout, obtains a PasswordViewModel, and
 * wires listeners and observers between the fields and that view model. Each text change calls
 * validateFields, which enables submit only when all three fields are non-empty. The submit click
 * starts the change job, whose Resource updates on changePasswordState drive the loading, error
 * and success UI. binding is only usable between onCreateView and onDestroyView.
 */
package app.password

import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import app.ui.binding.ChangePasswordBinding
import location.ViewModelFactory
import form.FormState
import app.util.onTextChanged
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ChangeObserver
import com.braronia.app.R

class ChangePasswordFragment : BaseBottomSheetFragment() {

    /**
     * This is nullable so it can be cleared in onDestroyView. Every listener and observer reads it
     * with !! and assumes the view still exists.
     */
    var binding: ChangePasswordBinding? = null
    lateinit var viewModel: PasswordViewModel

    fun validateFields() {
        val vm = viewModel
        val b = binding!!
        val old = b.edtOldPassword.text.toString()
        val new = b.edtNewPassword.text.toString()
        val re = b.edtRePassword.text.toString()

        // Only emptiness is checked here, so "a", "b", "" disables submit; whether new and re
        // match is checked on click.
        val valid = old.isNotEmpty() && new.isNotEmpty() && re.isNotEmpty()
        if (!valid) {
            vm.formState.postValue(FormState(submitEnabled = false))
        } else {
            vm.formState.postValue(FormState(submitEnabled = true))
        }
    }

    override fun getRootView(): View {
        val b = binding!!
        return b.root
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogWithAnimation

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding and the view model are both set up before this delegates to the base class,
        // whose result is the view returned.
        val view = inflater.inflate(R.layout.fragment_change_password_25, container, false)
        binding = ChangePasswordBinding.bind(view)

        // The view model is scoped to this fragment, and the factory is given the application and
        // 2.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(requireActivity().application, 2)
        )[PasswordViewModel::class.java]

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops references to the destroyed view. Any callback that reaches
        // binding!! after this point would throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm = viewModel

        // Observers use viewLifecycleOwner, so they stop with the view, matching the lifetime of
        // binding.
        vm.formState.observe(viewLifecycleOwner, ChangeObserver(this, 2))

        vm.changePasswordState.observe(viewLifecycleOwner, Observer(PasswordChangeObserver(this, 0)))
        val b = binding!!
        // Kinds 1 to 3 behave the same: each text change re-runs validateFields.
        b.edtOldPassword.onTextChanged(PasswordChangeObserver(this, 1))
        b.edtNewPassword.onTextChanged(PasswordChangeObserver(this, 2))
        b.edtRePassword.onTextChanged(PasswordChangeObserver(this, 3))
        b.btnSubmit.setOnClickListener(ChangePasswordClickListener(this, 0))
        b.imgBack.setOnClickListener(ChangePasswordClickListener(this, 1))
    }

    override fun baseViewModel(): BaseViewModel = viewModel

    fun showMessage(message: Int) = showMessage(getString(message))
}
