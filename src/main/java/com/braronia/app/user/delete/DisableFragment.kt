/*
 * Last step of the deletion. A click stores the typed password on a fragment-scoped
 * DeleteViewModel, then launches DisableAccountCoroutine with the typed code in the model's scope.
 * The model's status stream then drives the loading, error and success states. On success the
 * hosting DeleteAccountActivity is told through onDeleted(true). viewModel is set in onCreateView,
 * so calling owner or baseViewModel before the view exists throws
 * UninitializedPropertyAccessException.
 */
package com.braronia.app.user.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.actions.BaseFragment2
import app.actions.BaseViewModel
import app.resource.Status
import app.user.account.DeleteViewModel
import app.user.account.DisableAccountCoroutine
import com.braronia.app.R
import kotlinx.coroutines.launch

/** Confirms the deletion with the account's email or phone and its password. */
class DisableFragment : BaseFragment2() {
    /**
     * This holds the inflated layout only between onCreateView and onDestroyView, so the fragment
     * does not keep a dead view alive.
     */
    private var root: View? = null
    lateinit var viewModel: DeleteViewModel

    fun owner(): DeleteViewModel = viewModel

    override fun baseViewModel(): BaseViewModel = viewModel

    override fun getRootView(): View? = root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_disable_account, container, false)
        // The first argument is this fragment, not the activity, so each DisableFragment instance
        // gets its own DeleteViewModel.
        viewModel = ViewModelProvider(this, app.user.account.DisableFragmentAction(this, 0)() as ViewModelProvider.Factory)[DeleteViewModel::class.java]
        // root is assigned before this call, so getRootView already returns the inflated layout
        // while the base class runs.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_delete_account).setOnClickListener {
            // The password goes on the model as a property, while the code travels as the
            // coroutine's argument. Both are read at click time, so empty fields pass on as empty
            // strings.
            viewModel.password = view.findViewById<TextView>(R.id.edt_delete_password).text.toString()
            val code = view.findViewById<TextView>(R.id.edt_delete_code).text.toString()
            // Launched in viewModelScope, the call keeps running if the view is destroyed, and its
            // result still arrives through status.
            viewModel.viewModelScope.launch { DisableAccountCoroutine(code, viewModel).run() }
        }
        viewModel.status.observe(viewLifecycleOwner) { event ->
            val result = event.getContent() ?: return@observe
            // A null content makes the observer return before this point, so each status is
            // handled at most once.
            when (result.status) {
                Status.LOADING -> showLoading()
                // The cast throws ClassCastException if this fragment is hosted by any activity
                // other than DeleteAccountActivity.
                Status.SUCCESS -> { hideLoading(); (requireActivity() as DeleteAccountActivity).onDeleted(true) }
                Status.ERROR -> { hideLoading(); showError(result.message) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        root = null
    }
}
