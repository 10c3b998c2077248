/*
 * Runs the last checkout step, with a confirm button, an instructions field, an info line and a
 * title. onCreateView checks those four views, binds them and creates a CheckoutViewModel scoped
 * to this fragment. The model's pending state enables or disables the button, its instructions
 * state fills the field, and a click sends the field's text. The info line mirrors the settings
 * held by the activity's shared model. The fragment listens on EventBus only while resumed, and an
 * account-deleted or token-expired event sends navigation back to step one.
 */
package com.braronia.app.checkout.step_two

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.textview.MaterialTextView
import com.braronia.app.core.eventbus.AccountDeletedEvent
import com.braronia.app.core.eventbus.TokenExpiredEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.cart.ui.ViewModelFactory
import app.checkout2.CheckoutViewModel
import com.braronia.app.core.ReviewDialogBinding
import app.views.ViewFinder
import com.braronia.app.R

class LastStepFragment : BaseFragment2() {

    private var binding: ReviewDialogBinding? = null
    private lateinit var viewModel: CheckoutViewModel
    override fun getRootView(): View {
        return binding!!.rootAsLinearLayout()
    }

    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_last_step, container, false)
        // Each required view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.btn_confirm
        val confirmButton = ViewFinder.findChildViewById(R.id.btn_confirm, view) as Button?
        if (confirmButton != null) {
            missingId = R.id.edt_instructions
            val instructionsText = ViewFinder.findChildViewById(R.id.edt_instructions, view) as AppCompatEditText?
            if (instructionsText != null) {
                missingId = R.id.tv_info
                val infoText = ViewFinder.findChildViewById(R.id.tv_info, view) as TextView?
                if (infoText != null) {
                    missingId = R.id.tv_title
                    val titleText = ViewFinder.findChildViewById(R.id.tv_title, view) as MaterialTextView?
                    if (titleText != null) {
                        // The order makes firstView the button, secondView the instructions field
                        // and thirdView the info text, and the casts below rely on it.
                        binding = ReviewDialogBinding(
                            view as LinearLayout,
                            confirmButton,
                            instructionsText,
                            infoText,
                            titleText,
                            9
                        )
                        val application = requireActivity().application
                        viewModel = ViewModelProvider(this, ViewModelFactory(application, 14))[CheckoutViewModel::class.java]
                        // The button stays disabled while pending is true, so the customer can't
                        // send again until the model reports false.
                        viewModel.pendingStateView.observe(viewLifecycleOwner) {
                            (binding!!.firstView as Button).isEnabled = !it
                        }
                        // Each emission overwrites whatever the customer has typed in the field.
                        viewModel.instructionsStateView.observe(viewLifecycleOwner) {
                            (binding!!.secondView as AppCompatEditText).setText(it)
                        }
                        (binding!!.firstView as Button).setOnClickListener {
                            // The field's text is read at the moment of the click.
                            viewModel.sendSpecialInstructions(
                                (binding!!.secondView as AppCompatEditText).text.toString()
                            )
                        }
                        // A null settings value gives null text, which a TextView shows as empty.
                        getSharedViewModel().settings.observe(viewLifecycleOwner) {
                            (binding!!.thirdView as TextView).text = it?.toString()
                        }
                        return super.onCreateView(inflater, container, savedInstanceState)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onStepLoaded() {

    }

    /**
     * Clearing the binding means getRootView would throw if it were called after this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Registration is paired with the unregister in onPause, so events arrive only while the
        // step is resumed. Registering twice would make EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or any result other than OK, is ignored.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            viewModel.reload()
            // The job runs in the view model's scope, so it is cancelled when the model is cleared
            // rather than when this view goes away.
            viewModel.viewModelScope.launch {
                viewModel.scheduleSyncJob()
            }
        }
    }

    /**
     * MAIN delivery runs the handler on the UI thread, which the navigation call needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountDeletedEvent(event: AccountDeletedEvent?) {
        handleSessionEnded()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenExpiredEvent(event: TokenExpiredEvent?) {
        handleSessionEnded()
    }

    /** The checkout's shared model (the activity's). */
    fun getSharedViewModel(): app.checkout.CheckoutViewModel = (requireActivity() as com.braronia.app.checkout.CheckoutActivity).sharedViewModel()

    /** The account is gone or its token expired: the steps start again from the first, where the customer signs in. */
    private fun handleSessionEnded() {
        // Passing false keeps stepOneFragment itself on the stack. If that destination isn't on
        // the back stack, nothing is popped.
        androidx.navigation.fragment.NavHostFragment.findNavController(this).popBackStack(com.braronia.app.R.id.stepOneFragment, false)
    }

    companion object {
        const val INITIAL_ID = 0
    }
}
