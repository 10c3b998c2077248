/*
 * Shows the checkout contact form with first name, last name, phone, email and a checkbox, backed
 * by a fragment-scoped VerificationViewModel. The view model's user, messages and navigation
 * streams, the activity-scoped CheckoutViewModel state and each field's text changes are sent to
 * InfoActionHandler callbacks chosen by index, all pointing back at this fragment. The checkbox
 * goes straight to setChecked, and the primary button uses ConfirmClickListener. Whenever the
 * fragment pauses, the form is saved through the view model. The binding is valid only from
 * onCreateView until onDestroyView.
 */
package com.braronia.app.checkout.info

import app.actions.BaseFragment2
import app.actions.BaseViewModel
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.ui.binding.FormPanelBinding
import com.google.android.material.textfield.TextInputEditText
import com.braronia.app.R
import kotlinx.coroutines.launch
import app.ui.ConfirmClickListener
import observers.ObserverAdapter
import app.cart.ui.ViewModelFactory
import unnamed.FunctionObserver
import app.util.StringUtils
import app.verification2.InfoActionHandler
import app.verification2.VerificationViewModel
import app.checkout.CheckoutViewModel
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

class InfoFragment : BaseFragment2() {
    /**
     * Nullable storage behind binding; the binding getter throws whenever this is null, that is,
     * before onCreateView and after onDestroyView.
     */
    private var _binding: FormPanelBinding? = null
    var binding: FormPanelBinding
        get() = _binding!!
        set(value) { _binding = value }
    lateinit var viewModel: VerificationViewModel
    override fun getRootView(): View {
        return binding!!.root
    }

    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_info, container, false)
        binding = FormPanelBinding.bind(rootView)
        val app: Application = requireActivity().getApplication()
        val factory = ViewModelFactory(app, 9)
        // Scoped to this fragment, unlike getSharedViewModel, which is scoped to the activity and
        // is therefore the same instance for every fragment in that activity.
        viewModel = ViewModelProvider(this, factory).get(VerificationViewModel::class.java)
        viewModel.user.observe(getViewLifecycleOwner(), FunctionObserver(19, InfoActionHandler(0, this)))
        viewModel.messages.observe(getViewLifecycleOwner(), ObserverAdapter(InfoActionHandler(1, this)))
        viewModel.navigation.observe(getViewLifecycleOwner(), ObserverAdapter(InfoActionHandler(2, this)))
        // getSharedViewModel builds a new provider on each call, but the activity's ViewModelStore
        // returns the CheckoutViewModel already stored there, so the state is shared rather than
        // created again.
        getSharedViewModel().state.observe(getViewLifecycleOwner(), FunctionObserver(19, InfoActionHandler(3, this)))
        val firstNameInput = binding!!.edtFirstName as TextInputEditText
        // Indices 4 to 7 send the first name, last name, phone and email edits to separate
        // InfoActionHandler reactions.
        StringUtils.onTextChanged(firstNameInput, InfoActionHandler(4, this))
        val lastNameInput = binding!!.edtLastName as TextInputEditText
        StringUtils.onTextChanged(lastNameInput, InfoActionHandler(5, this))
        val phoneInput = binding!!.edtPhone as TextInputEditText
        StringUtils.onTextChanged(phoneInput, InfoActionHandler(6, this))
        val emailInput = binding!!.edtEmail as TextInputEditText
        StringUtils.onTextChanged(emailInput, InfoActionHandler(7, this))
        (binding!!.primaryButton as Button).setOnClickListener(ConfirmClickListener(this, 9))
        (binding!!.checkBox as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            viewModel.setChecked(isChecked)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the backing field, not the view model, so the form state survives while the view
        // is recreated.
        _binding = null
    }

    override fun onReady() {}
    override fun onPause() {
        super.onPause()
        val vm = viewModel
        // Saving happens on every pause, including backgrounding and navigating away; because it
        // runs in viewModelScope, the save is not cancelled when the view is torn down.
        vm.viewModelScope.launch {
            vm.save()
        }
    }

    fun owner(): VerificationViewModel = viewModel

    /** The checkout's shared model (CheckoutActivity's). */
    fun getSharedViewModel(): CheckoutViewModel =
        ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application, 6))[CheckoutViewModel::class.java]

    /**
     * findNavController throws IllegalStateException if this fragment is not inside a NavHost.
     */
    fun navigateTo(directions: NavDirections) = findNavController().navigate(directions)

    companion object {
        const val INITIAL_STATE = 0
    }
}
