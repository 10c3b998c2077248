/*
 * Sets the new password after a reset. NewPasswordBinding looks up the fields. The fragment builds
 * a fragment-scoped ResetViewModel from the email and code arguments, sends text changes to
 * NewPasswordObserver kinds 1 and 2, and shows the model's status through kind 0. Submit launches
 * ResetFlowCoroutine with both texts. A successful flow can close the login screen through
 * onLoggedIn, and validateForm, showMessage and showDialog are the helpers the observers call
 * back.
 */
package com.braronia.app.user.reset

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.actions.BaseBottomSheetFragment
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.checkout.otp.OtpViewModelFactory
import app.passwordreset.NewPasswordObserver
import app.passwordreset.ResetFlowCoroutine
import app.passwordreset.ResetViewModel
import app.util.onTextChanged
import com.braronia.app.R
import com.braronia.app.user.login.LoginActivity
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch

/** The views of fragment_new_password the screen reads: the new password, its repeat (e), submit. */
class NewPasswordBinding(val root: View) {
    val edtNewPassword: View = root.findViewById(R.id.edt_new_password)
    val edtRePassword: View = root.findViewById(R.id.edt_re_password)
    /**
     * e refers to the same view object as edtRePassword, so reading either gives the same field.
     */
    val e: View = edtRePassword
    val btnSubmit: View = root.findViewById(R.id.btn_submit)
}

/** Chooses the new password once the reset code is checked (arguments: email, code), then signs in. */
class NewPasswordFragment : BaseFragment2() {
    var binding: NewPasswordBinding? = null
    lateinit var viewModel: ResetViewModel
    /**
     * The handler runs on the main looper. Its queue is cleared in onDestroyView.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View? = binding?.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = NewPasswordBinding(inflater.inflate(R.layout.fragment_new_password, container, false))
        val args = requireArguments()
        // The `!!` throws NullPointerException when the email argument is missing. The code may be
        // null and is passed as is. Kind 1 selects what OtpViewModelFactory builds.
        viewModel = ViewModelProvider(this, OtpViewModelFactory(requireActivity().application, args.getString("email")!!, args.getString("code"), 1))[ResetViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val status = NewPasswordObserver(this, 0)
        // Only a status whose content is non-null reaches the observer.
        viewModel.status.observe(viewLifecycleOwner) { it.getContent()?.let { r -> status.invoke(r) } }
        (binding!!.edtNewPassword as TextInputEditText).onTextChanged { NewPasswordObserver(this, 1).invoke(it) }
        (binding!!.edtRePassword as TextInputEditText).onTextChanged { NewPasswordObserver(this, 2).invoke(it) }
        binding!!.btnSubmit.setOnClickListener {
            val password = (binding!!.edtNewPassword as TextView).text.toString()
            val repeat = (binding!!.edtRePassword as TextView).text.toString()
            // The texts are read at click time and passed to ResetFlowCoroutine, which is called
            // as an extension on viewModel inside its scope.
            viewModel.viewModelScope.launch { viewModel.ResetFlowCoroutine(password, repeat) }
        }
    }

    /**
     * This resolves the string resource and hands the text to the String overload of showMessage.
     */
    fun showMessage(message: Int) = showMessage(getString(message))

    /** Submit is enabled once both fields hold a password. */
    fun validateForm() {
        // When the view is already gone, the method does nothing. For example, with "abc" in the
        // first field and an empty repeat field, submit stays disabled.
        val b = binding ?: return
        (b.btnSubmit as Button).isEnabled = (b.edtNewPassword as TextView).text.isNotEmpty() && (b.edtRePassword as TextView).text.isNotEmpty()
    }

    /**
     * This forwards to the shared sheet dialog. action may be null.
     */
    fun showDialog(title: String?, text: String?, positiveText: String?, negativeText: String?, action: (() -> Any?)?) =
        BaseBottomSheetFragment.showDialog(this, title, text, positiveText, negativeText, action)

    /** Signed in with the new password: the login screen closes as after a login. */
    fun onLoggedIn() = (requireActivity() as LoginActivity).onLoginResult()

    override fun onDestroyView() {
        super.onDestroyView()
        // Anything still queued on the handler is removed, so it cannot run against a destroyed
        // view.
        handler.removeCallbacksAndMessages(null)
        binding = null
    }
}
