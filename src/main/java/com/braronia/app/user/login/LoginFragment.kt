package com.braronia.app.user.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.BiometricViewModel
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.actions.showAlert
import app.resource.Status
import com.braronia.app.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import location.ViewModelFactory

/** The views of fragment_login the login screen reads and binds. */
class LoginBinding(val root: View) {
    val layoutDefaultLogin: View = root.findViewById(R.id.layout_default_login)
    val layoutInputEmail: TextInputLayout = root.findViewById(R.id.layout_input_email)
    val stateHolder: TextInputEditText = root.findViewById(R.id.state_holder)
    val layoutInputPassword: TextInputLayout = root.findViewById(R.id.layout_input_password)
    val edtPassword: TextInputEditText = root.findViewById(R.id.edt_password)
    val btnLogin: Button = root.findViewById(R.id.btn_login)
    val layoutBiometricLogin: View = root.findViewById(R.id.layout_biometric_login)
    val headerImage: ImageView = root.findViewById(R.id.header_image)
    val nameText: TextView = root.findViewById(R.id.name_text)
    val phoneText: TextView = root.findViewById(R.id.phone_text)
    val btnUseBiometric: Button = root.findViewById(R.id.btn_use_biometric)
}

/** Email and password sign-in, hosted by [LoginActivity]. */
class LoginFragment : BaseFragment2() {
    var binding: LoginBinding? = null
    lateinit var viewModel: BiometricViewModel

    @JvmName("loginViewModel") fun getViewModel(): BiometricViewModel = viewModel

    /** The main screen's shared model (LoginFactoryLambda/LoginStateObserver update its settings). */
    val sharedViewModel: app.checkout4.MainViewModel get() = androidx.lifecycle.ViewModelProvider(requireActivity())[app.checkout4.MainViewModel::class.java]

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View? = binding?.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoginBinding(inflater.inflate(R.layout.fragment_login, container, false))
        viewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application, 5))[BiometricViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.btnLogin.setOnClickListener {
            viewModel.validateCredentials(binding!!.stateHolder.text.toString(), binding!!.edtPassword.text.toString())
        }
        viewModel.formState.observe(viewLifecycleOwner) { state ->
            binding!!.layoutInputEmail.error = state.emailError?.let { getString(it) }
            binding!!.layoutInputPassword.error = state.passwordError?.let { getString(it) }
        }
        viewModel.authResult.observe(viewLifecycleOwner) { result ->
            when (result?.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> { hideLoading(); onLoggedIn() }
                Status.ERROR -> { hideLoading(); showAlert(message = result.message) }
                null -> {}
            }
        }
    }

    fun onLoggedIn() = (requireActivity() as LoginActivity).onLoginResult()

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
