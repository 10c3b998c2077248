package com.braronia.app.checkout.obrenex

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.signup.SignUpViewModel
import com.braronia.app.core.models.User
import obrenex.ObreNexCallback
import obrenex.ObreNexClickListener
import com.braronia.app.R
import com.google.android.material.textfield.TextInputLayout
import location.ViewModelFactory

/** The views of fragment_obrenex the checkout sign-up reads. */
class ObreNexBinding(val root: View) {
    val layoutInputFirstName: TextInputLayout = root.findViewById(R.id.layout_input_first_name)
    val layoutInputLastName: TextInputLayout = root.findViewById(R.id.layout_input_last_name)
    val layoutInputEmail: TextInputLayout = root.findViewById(R.id.layout_input_email)
    val layoutInputPhone: TextInputLayout = root.findViewById(R.id.layout_input_phone)
    val layoutInputPassword: TextInputLayout = root.findViewById(R.id.layout_input_password)
    val edtName: EditText = root.findViewById(R.id.edt_first_name)
    val edtLastName: EditText = root.findViewById(R.id.edt_last_name)
    val edtEmail: EditText = root.findViewById(R.id.edt_email)
    val edtPhone: EditText = root.findViewById(R.id.edt_phone)
    val edtBirthDate: EditText = root.findViewById(R.id.edt_birth_date)
    val edtPassword: EditText = root.findViewById(R.id.edt_password)
    val edtPasswordConfirm: EditText = root.findViewById(R.id.edt_confirm_password)
    val resultView: View = root.findViewById(R.id.obrenex_result)
    val progressBar: View = root.findViewById(R.id.obrenex_progress)
    val contentView: View = root.findViewById(R.id.obrenex_content)
    val btnSignUp: View = root.findViewById(R.id.btn_sign_up)
    val btnSignIn: View = root.findViewById(R.id.btn_sign_in)
}

/** Sign-up from checkout (payment_navigation; arguments: title, user): the guest's details become an account. */
class ObreNexFragment : BaseFragment2(), DatePickerDialog.OnDateSetListener {
    var binding: ObreNexBinding? = null
    lateinit var signUpViewModel: SignUpViewModel

    override fun baseViewModel(): BaseViewModel = signUpViewModel

    override fun getRootView(): View? = binding?.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ObreNexBinding(inflater.inflate(R.layout.fragment_obrenex, container, false))
        signUpViewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application, 10))[SignUpViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signUpViewModel.result.observe(viewLifecycleOwner) { ObreNexCallback(this, 0).invoke(it) }
        signUpViewModel.state.observe(viewLifecycleOwner) { if (!it.isValid) ObreNexCallback(this, 2).invoke(it) }
        @Suppress("DEPRECATION") (arguments?.get("user") as User?)?.let { ObreNexCallback(this, 1).invoke(it) }
        binding!!.btnSignUp.setOnClickListener(ObreNexClickListener(this, 0))
        binding!!.btnSignIn.setOnClickListener(ObreNexClickListener(this, 1))
        binding!!.edtBirthDate.setOnClickListener(ObreNexClickListener(this, 4))
    }

    /** The guest's details from checkout fill the form. */
    fun onUserLoaded(user: User) {
        val b = binding!!
        b.edtName.setText(listOfNotNull(user.firstName, user.lastName).joinToString(" "))
        b.edtEmail.setText(user.email)
        b.edtPhone.setText(user.phone)
    }

    /** A form the checks refused: the result view says the sign-up did not go through. */
    fun handleMessage() {
        binding!!.resultView.visibility = View.VISIBLE
    }

    fun goBack() = navigateBack()

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        binding?.edtBirthDate?.setText(String.format("%04d-%02d-%02d", year, month + 1, day))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
