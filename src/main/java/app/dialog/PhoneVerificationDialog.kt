/*
 * Shows a coupon QR code in a bottom sheet that opens fully expanded. onCreateView inflates the
 * layout and stores it in contentView. It then gets a CouponViewModel scoped to this fragment,
 * attaches StateObserver instances to the model's state, message and result streams, and wires the
 * done and retry buttons to ButtonClickListener. Those observers and listeners read contentView
 * and viewModel back through this fragment, so both must be set before any of them runs. Each
 * resume asks the model to load the coupon again.
 */
package app.dialog

import com.braronia.app.R
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import unnamed.FunctionObserver as CallbackAdapter
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import location.ViewModelFactory
import observers.ObserverAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class PhoneVerificationDialog : BaseBottomSheetFragment() {
    /**
     * Assigned in onCreateView. Because it is lateinit, reading it before then, for example
     * through baseViewModel, throws.
     */
    internal lateinit var viewModel: CouponViewModel

    // Root of the inflated layout, cleared when the view is destroyed
    internal var contentView: View? = null

    companion object {
        const val DEFAULT_ID: Int = 0
    }

    /**
     * Throws unless called after onCreateView sets contentView and before onDestroyView clears it.
     */
    override fun getRootView(): View {
        return contentView!!
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.AppTheme_BottomSheetDialog).apply {
            // With the expanded state and a peek height equal to the whole display height
            // (Resources.getSystem, not this window), even the collapsed state is as tall as the
            // screen.
            with(behavior) {
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = Resources.getSystem().displayMetrics.heightPixels
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_phone_verification, container, false)
        contentView = view
        val app = requireActivity().application
        val factory = ViewModelFactory(app, 8)
        // Using the fragment's own viewModelStore scopes the model to this dialog. It survives
        // configuration changes and is cleared when the dialog is destroyed.
        viewModel = ViewModelProvider(
            viewModelStore,
            factory,
            defaultViewModelCreationExtras
        ).get(CouponViewModel::class.java)

        // Observers are bound to viewLifecycleOwner, so updates reach StateObserver only while the
        // view exists. Its contentView!! reads depend on that.
        viewModel.state.observe(
            viewLifecycleOwner,
            CallbackAdapter(5, StateObserver(this, 0))
        )
        viewModel.message.observe(
            viewLifecycleOwner,
            CallbackAdapter(5, StateObserver(this, 1))
        )
        viewModel.result.observe(
            viewLifecycleOwner,
            ObserverAdapter(StateObserver(this, 2))
        )
        view.findViewById<Button>(R.id.doneButton)
            .setOnClickListener(ButtonClickListener(this, 0))
        view.findViewById<TextView>(R.id.btnRetryQr)
            .setOnClickListener(ButtonClickListener(this, 1))
        // The base class returns the content view through getRootView, which relies on
        // contentView being set above.
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment no longer holds the destroyed view; getRootView
        // throws after this.
        contentView = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so coming back to the dialog fetches the
        // coupon again. The retry button calls the same method.
        viewModel.loadCoupon()
    }

    override fun baseViewModel(): BaseViewModel {
        return viewModel
    }
}
