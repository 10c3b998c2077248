/*
 * Checks the code sent to the phone given at sign-up. SignUpCodeVerificationBinding looks up the
 * code field, a countdown container and text, and three buttons. The fragment builds a
 * fragment-scoped SignUpCodeVerificationViewModel from the phone argument. Code edits, verify
 * results and resend updates go to CodeVerificationObserver kinds 3, 0 and 1, and the verify, skip
 * and resend buttons to CodeVerificationClickListener kinds 0, 1 and 2.
 */
package com.braronia.app.user.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.actions.BackPressHandler
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.signup.CodeVerificationClickListener
import app.signup.CodeVerificationObserver
import app.signup.SignUpCodeVerificationViewModel
import app.util.onTextChanged
import com.braronia.app.R

/** The views of fragment_sign_up_verification the code screen reads and binds. */
class SignUpCodeVerificationBinding(val root: View) {
    val otpField: EditText = root.findViewById(R.id.otp_field)
    val secondContainer: View = root.findViewById(R.id.second_container)
    val secondView: TextView = root.findViewById(R.id.second_view)
    val btnVerify: View = root.findViewById(R.id.btn_verify)
    val btnSkip: View = root.findViewById(R.id.btn_skip)
    val btnResend: View = root.findViewById(R.id.btn_resend)
}

/** Verifies the phone given at sign-up ("phone" argument) by the code sent to it. */
class SignUpCodeVerificationFragment : BaseFragment2() {
    var binding: SignUpCodeVerificationBinding? = null
    lateinit var viewModel: SignUpCodeVerificationViewModel
    /**
     * The handler is created with the fragment rather than with each view, and is exposed through
     * backPressHandler.
     */
    private val backPress = BackPressHandler(this)

    fun backPressHandler(): BackPressHandler = backPress

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View? = binding?.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SignUpCodeVerificationBinding(inflater.inflate(R.layout.fragment_sign_up_verification, container, false))
        // The `!!` throws NullPointerException when the fragment is opened without a phone
        // argument.
        val phone = requireArguments().getString("phone")!!
        // This is the same factory as the reset code screen, with kind 1 instead of 0.
        viewModel = ViewModelProvider(this, app.passwordreset.ViewModelFactory(requireActivity().application, phone, 1))[SignUpCodeVerificationViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val verified = CodeVerificationObserver(this, 0)
        // event passes only non-null content. resend passes every value it emits, unchanged.
        viewModel.event.observe(viewLifecycleOwner) { it.getContent()?.let { r -> verified.invoke(r) } }
        viewModel.resend.observe(viewLifecycleOwner) { CodeVerificationObserver(this, 1).invoke(it) }
        // A new CodeVerificationObserver kind 3 is built for each edit of the code field.
        binding!!.otpField.onTextChanged { CodeVerificationObserver(this, 3).invoke(it) }
        // Verify, skip and resend are told apart only by the kind number given to the listener.
        binding!!.btnVerify.setOnClickListener(CodeVerificationClickListener(this, 0))
        binding!!.btnSkip.setOnClickListener(CodeVerificationClickListener(this, 1))
        binding!!.btnResend.setOnClickListener(CodeVerificationClickListener(this, 2))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the fragment keeps no views after its view is destroyed.
        binding = null
    }
}
