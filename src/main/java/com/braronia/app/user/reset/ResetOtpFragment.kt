/*
 * Checks the reset code. The email comes from the fragment arguments as ResetOtpFragmentArgs and
 * is given to a fragment-scoped ResetOtpViewModel. The model's message and result streams go to
 * ResetOtpObserver kinds 0 and 1. The submit and resend buttons use OtpClickListener kinds 0 and
 * 1, which can move on through navigate or report through showAlert.
 */
package com.braronia.app.user.reset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.passwordreset.OtpClickListener
import app.passwordreset.ResetOtpObserver
import app.passwordreset.ResetOtpViewModel
import com.braronia.app.R

/** Arguments of the code screen: the [email] the code went to. */
class ResetOtpFragmentArgs(val email: String)

/** The views of fragment_reset_otp the screen reads: code field (e), its container (g), message (k), buttons. */
class ResetOtpBinding(val root: View) {
    val e: View = root.findViewById(R.id.otp_reset_code)
    val g: View = root.findViewById(R.id.otp_container)
    val k: View = root.findViewById(R.id.otp_message)
    val btnSubmit: View = root.findViewById(R.id.btn_submit_code)
    val btnResend: View = root.findViewById(R.id.btn_resend_code)
}

/** Checks the password reset code sent to the email. */
class ResetOtpFragment : BaseFragment2() {
    var binding: ResetOtpBinding? = null
    lateinit var viewModel: ResetOtpViewModel
    /**
     * The args are rebuilt on each read. The `!!` throws NullPointerException when the email
     * argument is missing.
     */
    val args get() = ResetOtpFragmentArgs(requireArguments().getString("email")!!)

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View? = binding?.root

    fun navigate(directions: NavDirections) = findNavController().navigate(directions)

    /**
     * This forwards to the base class's alert, passing only the message.
     */
    fun showAlert(message: String?) = BaseFragment2.showAlert(this, message = message)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ResetOtpBinding(inflater.inflate(R.layout.fragment_reset_otp, container, false))
        // This is `app.passwordreset.ViewModelFactory` with kind 0. The sign-up code screen uses
        // the same factory with kind 1.
        viewModel = ViewModelProvider(this, app.passwordreset.ViewModelFactory(requireActivity().application, args.email, 0))[ResetOtpViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val checked = ResetOtpObserver(this, 0)
        val resent = ResetOtpObserver(this, 1)
        // message is observed by the observer named checked, and result by resent. Each receives a
        // value only when its content is non-null.
        viewModel.message.observe(viewLifecycleOwner) { it.getContent()?.let { r -> checked.invoke(r) } }
        viewModel.result.observe(viewLifecycleOwner) { it.getContent()?.let { r -> resent.invoke(r) } }
        // Both buttons get a listener that holds this fragment and differs only by kind.
        binding!!.btnSubmit.setOnClickListener(OtpClickListener(this, 0))
        binding!!.btnResend.setOnClickListener(OtpClickListener(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
