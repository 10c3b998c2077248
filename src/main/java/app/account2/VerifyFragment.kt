/*
 * Inflates the account verify layout and looks up four required views one by one. It builds the
 * binding only when all four are present; otherwise it throws with the resource name of the first
 * view that is missing. Once bound, it gets VerifyViewModel from a factory and observes the user
 * status. It shows the contact email, or runs a cache purge on the router's scope when no email is
 * configured. The ConstraintLayout calls the active phone or falls back to the email, and the
 * switch either opens the password dialog or runs the disabling action.
 */
package app.account2

import com.braronia.app.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.A_2
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.actions.PurgeCacheAction
import app.account.ViewModelFactoryLambda
import app.cart.ReactiveHandler
import location.ViewModelFactory
import kotlinx.coroutines.launch

class VerifyFragment : BaseFragment2() {

    companion object {
        const val INITIAL = 0
    }

    /**
     * Assigned only after every required view is found, so onResume and showBiometricState depend
     * on onCreateView having finished without throwing.
     */
    lateinit var viewModel: VerifyViewModel

    var binding: A_2? = null
    /**
     * The !! throws if this is called before the binding is built or after onDestroyView has
     * cleared it.
     */
    override fun getRootView(): View = binding!!.b as NestedScrollView

    override fun baseViewModel(): BaseViewModel? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu(true)
    }
    override fun onDataReady() { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.account_verify_frag, container, false)
        // id of the first view that the layout is missing, used for the error message
        var missingId = R.id.buttonVerify
        // missingId is set before each lookup, so when a lookup fails the throw below names
        // exactly that view.
        val buttonVerify = rootView.findViewById<SwitchCompat>(R.id.buttonVerify)
        if (buttonVerify != null) {
            missingId = R.id.constraintVerify
            val constraintVerify = rootView.findViewById<ConstraintLayout>(R.id.constraintVerify)
            if (constraintVerify != null) {
                // A layout whose root is not a NestedScrollView fails here with a
                // ClassCastException, not with the message below.
                val nestedScroll = rootView as NestedScrollView
                missingId = R.id.textProfileEmail
                val textProfileEmail = rootView.findViewById<TextView>(R.id.textProfileEmail)
                if (textProfileEmail != null) {
                    missingId = R.id.textProfilePhone
                    val textProfilePhone = rootView.findViewById<TextView>(R.id.textProfilePhone)
                    if (textProfilePhone != null) {
                        binding = A_2(nestedScroll, buttonVerify, constraintVerify, nestedScroll, textProfileEmail, textProfilePhone, 3)
                        val app = requireActivity().application
                        // With this fragment as owner, the provider hands back the same
                        // VerifyViewModel each time the view is recreated, until the fragment
                        // itself is destroyed.
                        viewModel = ViewModelProvider(
                            this, ViewModelFactory(
                                app,
                                7
                            )
                        )[VerifyViewModel::class.java]

                        // Tied to the view's lifecycle, so the observer is dropped when the view
                        // is destroyed and registered afresh on the next onCreateView.
                        viewModel.status.observe(viewLifecycleOwner, ReactiveHandler(this, 20))

                        val email = viewModel.dataHub.context.getString(R.string.contact_email)
                        // An empty string resource counts as missing and leads to the purge.
                        if (email != null && email.isNotEmpty()) {
                            (binding!!.g as TextView).text = email
                            (binding!!.f as TextView).text =  String.format(getString(R.string.fmt_verify_email), email)
                        } else {
                            val router = getRouter()
                            // The purge runs in the router's scope, so it is not cancelled when
                            // this fragment's view goes away.
                            router.viewModelScope.launch {
                                PurgeCacheAction(router).invoke()
                            }
                        }

                        (binding!!.d as ConstraintLayout).setOnClickListener {
                            // The phone is read at tap time, so a change made after the view was
                            // built is picked up.
                            val currentPhone = viewModel.repository.getActivePhone()
                            if (currentPhone != null && currentPhone.isNotEmpty()) {
                                getRouter().makeCall(currentPhone)
                            } else {
                                // Uses the email captured when the view was built, even if it was
                                // empty.
                                getRouter().makeCall(rootView, email)
                            }
                        }

                        // The switch turns biometric sign-in on through the password dialog, and off by
                        // clearing the key and the stored login (ViewModelFactoryLambda kind 1).
                        buttonVerify.setOnClickListener {
                            // The switch has already toggled when the listener runs, so isChecked
                            // holds the new state.
                            if (buttonVerify.isChecked) PasswordDialogFragment().show(childFragmentManager, null)
                            else ViewModelFactoryLambda(this, 1)()
                        }

                        // The returned view is whatever BaseFragment2 produces, not rootView
                        // itself.
                        return super.onCreateView(inflater, container, savedInstanceState)
                    }
                }
            }
        }

        // Reached only when one of the nested lookups returned null.
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(
            missingId)))

    }

    /** The switch shows the stored state again (the password dialog closed without turning it on). */
    fun showBiometricState() = ReactiveHandler(this, 20).invoke(viewModel.status.value)

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views, since the fragment can outlive its view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, and handed to the router only when non-null.
        val email = viewModel.dataHub.context.getString(R.string.contact_email)
        if (email != null)
            getRouter().setMessage(email)
    }
}
