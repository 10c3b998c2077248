/*
 * Password reset entry screen. ResetBinding holds the email field, its layout and two buttons. The
 * fragment builds a fragment-scoped ForgotPasswordViewModel through ViewModelFactory kind 9. Typed
 * text goes to ResetFragmentObserver kind 1, form state to ChangeObserver kind 5, and the model's
 * event to ResetFragmentObserver kind 0. The send and back buttons use ResetClickListener kinds 0
 * and 1.
 */
package com.braronia.app.user.reset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ChangeObserver
import androidx.lifecycle.ViewModelProvider
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.passwordreset.ForgotPasswordViewModel
import app.passwordreset.ResetClickListener
import app.passwordreset.ResetFragmentObserver
import app.util.onTextChanged
import com.braronia.app.R
import com.google.android.material.textfield.TextInputEditText
import location.ViewModelFactory

/** The views of fragment_reset the screen reads: the email field (e), its layout, send and back buttons. */
class ResetBinding(val root: View) {
    val layoutEmail: View = root.findViewById(R.id.layout_email)
    /**
     * This view is cast to TextInputEditText in onViewCreated, so the layout must use that widget
     * for edt_reset_email.
     */
    val e: View = root.findViewById(R.id.edt_reset_email)
    val btnSend: View = root.findViewById(R.id.btn_send_code)
    val imgBack: View = root.findViewById(R.id.img_back)
}

/** Asks for the email a password reset code is sent to. */
class ResetFragment : BaseFragment2() {
    var binding: ResetBinding? = null
    lateinit var resetViewModel: ForgotPasswordViewModel

    override fun baseViewModel(): BaseViewModel = resetViewModel

    override fun getRootView(): View? = binding?.root

    fun showMessage(message: Int) = showMessage(getString(message))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ResetBinding(inflater.inflate(R.layout.fragment_reset, container, false))
        // This is the `location` package's ViewModelFactory, not the one in `app.passwordreset`.
        // Kind 9 selects what it builds.
        resetViewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application, 9))[ForgotPasswordViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sent = ResetFragmentObserver(this, 0)
        // Only events whose content is non-null reach the observer.
        resetViewModel.event.observe(viewLifecycleOwner) { it.getContent()?.let { r -> sent.invoke(r) } }
        resetViewModel.form.observe(viewLifecycleOwner, ChangeObserver(this, 5))
        (binding!!.e as TextInputEditText).onTextChanged { ResetFragmentObserver(this, 1).invoke(it) }
        binding!!.btnSend.setOnClickListener(ResetClickListener(this, 0))
        binding!!.imgBack.setOnClickListener(ResetClickListener(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the view can be collected; getRootView then returns null.
        binding = null
    }
}
