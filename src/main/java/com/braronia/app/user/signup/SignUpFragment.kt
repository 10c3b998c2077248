package com.braronia.app.user.signup

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.lifecycle.ChangeObserver
import androidx.lifecycle.map
import form.FormState
import form.SignUpFormState
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.actions.BackPressHandler
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.signup.SignUpClickListener
import app.signup.SignUpObserver
import app.signup.SignUpViewModel
import app.util.onTextChanged
import com.braronia.app.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import app.account.ViewModelFactoryLambda
import app.resource.Status
import app.signup.signUpSubmitCoroutine

/** The views of fragment_sign_up the sign-up screen reads and binds. */
class SignUpBinding(val root: View) {
    /**
     * findViewById runs once per view when the binding is built; an id missing from
     * fragment_sign_up throws then, because each property is non-null.
     */
    val edtFirstName: TextInputEditText = root.findViewById(R.id.edt_first_name)
    val edtLastName: TextInputEditText = root.findViewById(R.id.edt_last_name)
    val edtEmail: TextInputEditText = root.findViewById(R.id.edt_email)
    val edtPhone: TextInputEditText = root.findViewById(R.id.edt_phone)
    val edtBirthDate: TextInputEditText = root.findViewById(R.id.edt_birth_date)
    val edtPassword: TextInputEditText = root.findViewById(R.id.edt_password)
    val edtConfirmPassword: TextInputEditText = root.findViewById(R.id.edt_confirm_password)
    val btnSignUp: View = root.findViewById(R.id.btn_sign_up)
    val btnSignIn: View = root.findViewById(R.id.btn_sign_in)
    val layoutInputFirstName: TextInputLayout = root.findViewById(R.id.layout_input_first_name)
    val layoutInputLastName: TextInputLayout = root.findViewById(R.id.layout_input_last_name)
    val layoutInputEmail: TextInputLayout = root.findViewById(R.id.layout_input_email)
    val layoutInputPhone: TextInputLayout = root.findViewById(R.id.layout_input_phone)
    val layoutInputBirthday: TextInputLayout = root.findViewById(R.id.layout_input_birthday)
    val layoutInputPassword: TextInputLayout = root.findViewById(R.id.layout_input_password)
    val layoutInputRePassword: TextInputLayout = root.findViewById(R.id.layout_input_re_password)
}

/** Registration form, hosted by the login screen's navigation. */
class SignUpFragment : BaseFragment2(), DatePickerDialog.OnDateSetListener {
    /**
     * Set in onCreateView and public so the observers and click listeners built with this fragment
     * can read the fields.
     */
    lateinit var binding: SignUpBinding
    private lateinit var viewModel: SignUpViewModel
    private val backPress = BackPressHandler(this)

    fun viewModel(): SignUpViewModel = viewModel

    fun backPressHandler(): BackPressHandler = backPress

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View = binding.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is set before the super call because getRootView() reads it, and a lateinit
        // read before assignment throws.
        binding = SignUpBinding(inflater.inflate(R.layout.fragment_sign_up, container, false))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, which runs before onCreateView and onViewCreated; baseViewModel()
        // and the state observer read this lateinit, so it must exist first.
        viewModel = ViewModelProvider(this, ViewModelFactoryLambda(this, 4)() as ViewModelProvider.Factory)[SignUpViewModel::class.java]
        // Observed for the fragment's life, not its view's: back from the code screen, the results
        // already handled do not send another code or open that screen again.
        viewModel.result.observe(this) {
            SignUpObserver(this, 1).invoke(it)
            // Registered: a code goes to the phone, and its screen opens (index 2).
            if (it.status == Status.SUCCESS) viewModel.viewModelScope.launch { signUpSubmitCoroutine(viewModel, binding.edtPhone.text.toString()) }
        }
        viewModel.submitResult.observe(this) { SignUpObserver(this, 2).invoke(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each field has its own observer kind; keep these kinds paired with their fields, since
        // each one drives its field's handling.
        binding.edtFirstName.onTextChanged { SignUpObserver(this, 0).invoke(it) }
        binding.edtLastName.onTextChanged { SignUpObserver(this, 3).invoke(it) }
        binding.edtEmail.onTextChanged { SignUpObserver(this, 4).invoke(it) }
        binding.edtPhone.onTextChanged { SignUpObserver(this, 5).invoke(it) }
        binding.edtBirthDate.onTextChanged { SignUpObserver(this, 6).invoke(it) }
        binding.edtPassword.onTextChanged { SignUpObserver(this, 7).invoke(it) }
        binding.edtConfirmPassword.onTextChanged { SignUpObserver(this, 8).invoke(it) }
        // Tapping the birth date field goes to the click listener rather than editing the text;
        // the date arrives through onDateSet.
        binding.edtBirthDate.setOnClickListener(SignUpClickListener(this, 0))
        binding.btnSignUp.setOnClickListener(SignUpClickListener(this, 1))
        binding.btnSignIn.setOnClickListener(SignUpClickListener(this, 2))
        // The form's checks (SignUpViewModel.state, worked out on each change and on the button) as
        // the fields' errors (ChangeObserver's sign-up kind); a refused button shows why there.
        viewModel.state.map { fieldErrors(it) }.observe(viewLifecycleOwner, ChangeObserver(this, 6))
    }

    /**
     * The form's flags as the fields' errors, each flag as signUpCoroutine computes it (isEmailValid
     * holds the last name, isPasswordValid the birth date, isDateValid the password, isTermsAccepted
     * the email, isCodeValid the phone); a field left empty shows none.
     */
    private fun fieldErrors(s: SignUpFormState): FormState {
        // An empty field counts as valid, so no error shows before the user types anything.
        fun ok(valid: Boolean, field: TextView) = valid || field.text.isNullOrEmpty()
        val b = binding
        return FormState(firstNameValid = ok(s.isNameValid, b.edtFirstName), firstNameError = R.string.first_name_invalid,
            lastNameValid = ok(s.isEmailValid, b.edtLastName), lastNameError = R.string.last_name_invalid,
            emailValid = ok(s.isTermsAccepted, b.edtEmail), emailError = R.string.error_invalid_email,
            phoneValid = ok(s.isCodeValid, b.edtPhone), phoneError = R.string.invalid_phone,
            birthdayValid = ok(s.isPasswordValid, b.edtBirthDate), birthdayError = R.string.field_required,
            passwordValid = ok(s.isDateValid, b.edtPassword), passwordError = R.string.error_password,
            rePasswordValid = ok(s.isMatchValid, b.edtConfirmPassword), rePasswordError = R.string.password_mismatch)
    }

    /** Checks the fields as they stand; the view model publishes the form state. */
    fun validateForm() {
        val b = binding
        // Launched in the view model's scope, so the check is not cancelled with this coroutine's
        // caller; the field text is read when the coroutine runs.
        viewModel.viewModelScope.launch {
            viewModel.submitSignUp(b.edtFirstName.text.toString(), b.edtLastName.text.toString(), b.edtEmail.text.toString(), b.edtPhone.text.toString(),
                b.edtBirthDate.text.toString(), b.edtPassword.text.toString(), b.edtConfirmPassword.text.toString())
        }
    }

    fun reloadScreen() = showContent()

    /**
     * DatePicker months start at 0, hence month + 1: month 0, day 7 writes "-01-07". The padding
     * keeps the text in four-two-two digit form.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) =
        binding.edtBirthDate.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth))
}
