package com.braronia.app.checkout.code

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.cart.ui.ViewModelFactory
import app.checkout.CheckoutViewModel
import app.checkout.otp.OtpClickListener
import app.checkout.otp.OtpResultHandler
import app.checkout.otp.OtpViewModel
import app.checkout.otp.OtpViewModelFactory
import com.braronia.app.R
import observers.ObserverAdapter
import unnamed.FunctionObserver

/**
 * The phone's one-time code at checkout: the code the caller had sent is checked, or sent again
 * once the countdown ends; the outcome goes to the checkout's shared model.
 */
class CheckoutOTPFragment : BaseFragment2() {
    /** The code field [e], the resend button [h] and the countdown text [k]. */
    class Binding(val root: View, @JvmField val e: EditText, @JvmField val h: View, @JvmField val k: TextView)

    var binding: Binding? = null
    lateinit var viewModel: OtpViewModel

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View? = binding?.root

    fun sharedViewModel(): CheckoutViewModel =
        ViewModelProvider(requireActivity(), ViewModelFactory(requireActivity().application, 6))[CheckoutViewModel::class.java]

    fun goBack() = navigateBack()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_checkout_otp, container, false)
        binding = Binding(view, view.findViewById(R.id.edt_otp), view.findViewById(R.id.btn_resend), view.findViewById(R.id.tv_resend_timer))
        viewModel = ViewModelProvider(this, OtpViewModelFactory(requireActivity().application,
            requireArguments().getString(ARG_PHONE)!!, requireArguments().getString(ARG_CODE), 0))[OtpViewModel::class.java]
        viewModel.otpState.observe(viewLifecycleOwner, FunctionObserver(8, OtpResultHandler(this, 0)))
        viewModel.message.observe(viewLifecycleOwner, ObserverAdapter(OtpResultHandler(this, 1)))
        viewModel.resendTimer.secondsLeft.map { if (it > 0) getString(R.string.resend_in, it) else null }
            .observe(viewLifecycleOwner, ObserverAdapter(OtpResultHandler(this, 2)))
        view.findViewById<View>(R.id.btn_verify).setOnClickListener(OtpClickListener(this, 0))
        binding!!.h.setOnClickListener(OtpClickListener(this, 1))
        view.findViewById<View>(R.id.btn_otp_back).setOnClickListener(OtpClickListener(this, 2))
        // At checkout the code is sent as the screen first opens (RequestPhoneVerify names only the phone); once
        // sent, the countdown to sending it again starts (OtpResultHandler kind 1). The account page sends it
        // before it opens the screen ([ARG_SENT]).
        if (requireArguments().getBoolean(ARG_SENT)) viewModel.resendTimer.start()
        else if (viewModel.message.value == null) viewModel.resendOtp()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val ARG_PHONE = "phone"
        /** A guest's code, as checkout/verify_number answered it (the guest app compares it itself). */
        const val ARG_CODE = "code"
        /** Set when the code was sent before the screen opened. */
        const val ARG_SENT = "sent"
    }
}
