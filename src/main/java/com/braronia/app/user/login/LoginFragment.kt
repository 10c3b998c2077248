/*
 * Login screen hosted by LoginActivity. LoginBinding looks up the layout's views once.
 * LoginFragment wires each button to a LoginClickListener kind and observes four streams of an
 * activity-scoped BiometricViewModel: the selected user, the form state, the auth result and the
 * biometric offer. A finished login goes back through onLoggedIn to LoginActivity.onLoginResult,
 * and picking another account opens AccountsFragment as a child sheet.
 */
package com.braronia.app.user.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ChangeObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.account.BiometricViewModel
import app.account.LoginClickListener
import app.account.LoginFactoryLambda
import app.biometric.BiometricType
import app.account.LoginStateObserver
import app.event.Event
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import com.braronia.app.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of fragment_login the login screen reads and binds. */
class LoginBinding(val root: View) {
    /**
     * Each lookup runs once, when the binding is built. A missing id would fail here, at inflation
     * time, rather than on first use.
     */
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
    val btnForgotPassword: Button = root.findViewById(R.id.btn_forgot_password)
    val btnSignUp: Button = root.findViewById(R.id.btn_open_sign_up)
    val btnOtherAccount: Button = root.findViewById(R.id.btn_other_account)
    val btnUsePassword: Button = root.findViewById(R.id.btn_use_password)
}

/** Email and password sign-in, hosted by [LoginActivity]. */
class LoginFragment : BaseFragment2() {
    /**
     * This is non-null only while the view exists, and it is cleared in onDestroyView.
     */
    var binding: LoginBinding? = null
    lateinit var viewModel: BiometricViewModel

    /**
     * The property viewModel already compiles to a JVM getter named getViewModel. The rename
     * avoids a clash between that getter and this function's signature.
     */
    @JvmName("loginViewModel") fun getViewModel(): BiometricViewModel = viewModel

    /** The main screen's shared model (LoginFactoryLambda/LoginStateObserver update its settings). */
    val sharedViewModel: app.checkout4.MainViewModel get() = androidx.lifecycle.ViewModelProvider(requireActivity())[app.checkout4.MainViewModel::class.java]

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View? = binding?.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is built before super.onCreateView, so getRootView returns its root during
        // that call.
        binding = LoginBinding(inflater.inflate(R.layout.fragment_login, container, false))
        // The activity's, as the saved-accounts sheet's (a picked account becomes the selection here).
        viewModel = ViewModelProvider(requireActivity(), LoginFactoryLambda(this, 0)() as ViewModelProvider.Factory)[BiometricViewModel::class.java]
        // The base class produces the returned view. getRootView supplies binding.root to it.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The kinds used here are 0, 1, 2, 3, 5 and 6. Kind 4 is not bound to a button; it is used
        // below as a LoginStateObserver step.
        binding!!.btnLogin.setOnClickListener(LoginClickListener(this, 0))
        binding!!.btnForgotPassword.setOnClickListener(LoginClickListener(this, 1))
        binding!!.btnUseBiometric.setOnClickListener(LoginClickListener(this, 2))
        binding!!.btnUsePassword.setOnClickListener(LoginClickListener(this, 3))
        binding!!.btnSignUp.setOnClickListener(LoginClickListener(this, 5))
        binding!!.btnOtherAccount.setOnClickListener(LoginClickListener(this, 6))
        // The selected (default) user, with the biometric type when the user signs in with it.
        viewModel.mappedState.observe(viewLifecycleOwner) { (it as Event<*>).content?.let(LoginStateObserver(this, 2)) }
        // This runs on every view creation, so coming back to this screen reloads the saved users.
        viewModel.refreshUsers()
        // Both observers take viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again with the next view.
        viewModel.formState.observe(viewLifecycleOwner, ChangeObserver(this, 3))
        viewModel.authResult.observe(viewLifecycleOwner) { it?.let(LoginStateObserver(this, 0)) }
        // Signed in: the fingerprint is offered (kind 1); with none to offer, the login ends (kind 4).
        viewModel.biometricResult.observe(viewLifecycleOwner) {
            (it as Event<*>).getContent()?.let { type ->
                LoginStateObserver(this, 1)(type)
                // When the type is none, both observers run in order: kind 1 with the type, then
                // kind 4. Any other type runs only kind 1.
                if (type == BiometricType.none) LoginStateObserver(this, 4)(type)
            }
        }
    }

    fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    /** The saved accounts, to pick another one (LoginClickListener kind 6). */
    fun onOptionClicked() = AccountsFragment().show(childFragmentManager, null)

    /**
     * The cast throws ClassCastException if the hosting activity is not LoginActivity.
     */
    fun onLoggedIn() = (requireActivity() as LoginActivity).onLoginResult()

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the fragment keeps no views after its view is gone.
        // getRootView then returns null.
        binding = null
    }
}
