/*
 * Shows a bottom sheet where the customer edits special instructions and either confirms or closes
 * it. onCreateView inflates the layout, checks that four views exist, wraps them in a binding and
 * then wires them to a view model scoped to this fragment. When the model reports it is no longer
 * pending, the sheet dismisses itself. The result stream fills the text field and can publish a
 * fragment result under RESULT_KEY. The binding lives only between onCreateView and onDestroyView,
 * so getRootView works only in that window.
 */
package com.braronia.app.checkout.special_instructions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import app.cart.ui.ViewModelFactory
import app.views.ViewFinder
import com.braronia.app.core.ReviewDialogBinding
import com.braronia.app.R

class SpecialInstructionFragment : BaseBottomSheetFragment() {

    private var binding: ReviewDialogBinding? = null
    private lateinit var viewModel: SpecialInstructionViewModel

    override fun getRootView(): View {
        return binding!!.rootAsLinearLayoutCompat()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_special_instruction, container, false)
        // Each required view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.close_image
        val closeImage = ViewFinder.findChildViewById(R.id.close_image, view) as ImageView?
        if (closeImage != null) {
            missingId = R.id.confirm_button
            val confirmButton = ViewFinder.findChildViewById(R.id.confirm_button, view) as MaterialButton?
            if (confirmButton != null) {
                missingId = R.id.edt_instructions
                val instructionsText = ViewFinder.findChildViewById(R.id.edt_instructions, view) as AppCompatEditText?
                if (instructionsText != null) {
                    missingId = R.id.tv_title
                    val titleText = ViewFinder.findChildViewById(R.id.tv_title, view) as MaterialTextView?
                    if (titleText != null) {
                        // The constructor order sets firstView to the close icon, secondView to
                        // the confirm button and thirdView to the text field, and the casts below
                        // depend on that order.
                        binding = ReviewDialogBinding(
                            view as LinearLayoutCompat,
                            closeImage,
                            confirmButton,
                            instructionsText,
                            titleText,
                            8
                        )
                        val application = requireActivity().application
                        // The provider is keyed to this fragment, so it returns the same model
                        // instance for as long as this fragment's store exists.
                        viewModel = ViewModelProvider(this, ViewModelFactory(application, 12))[SpecialInstructionViewModel::class.java]
                        // Only false closes the sheet; true leaves it open.
                        viewModel.pending.observe(viewLifecycleOwner) { boolean ->
                            if (!boolean) dismiss()
                        }
                        // Each half of the pair is checked on its own. A non-null first replaces
                        // the field's text, and a non-null second sends a result whose bundle
                        // carries first, which may be null.
                        viewModel.result.observe(viewLifecycleOwner) {
                            if (it.first != null) {
                                (binding!!.thirdView as AppCompatEditText).setText(it.first)
                            }
                            if (it.second != null) {
                                setFragmentResult(SpecialInstructionViewModel.RESULT_KEY, bundleOf(SpecialInstructionViewModel.RESULT_KEY to it.first))
                            }
                        }
                        (binding!!.secondView as MaterialButton).setOnClickListener {
                            // The text is read at click time, and the sheet closes straight away
                            // without waiting for pending to change.
                            viewModel.send((binding!!.thirdView as AppCompatEditText).text.toString(), true)
                            dismiss()
                        }
                        (binding!!.firstView as ImageView).setOnClickListener {
                            dismiss()
                        }
                        // The binding is already set here, so getRootView is usable from this
                        // point on.
                        return super.onCreateView(inflater, container, savedInstanceState)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once cleared, getRootView's non-null assertion throws until the view is created again.
        binding = null
    }

    override fun baseViewModel(): BaseViewModel {
        // Calling this before onCreateView throws, because the lateinit field is not yet set.
        return viewModel
    }

    companion object {
        const val INITIAL_ID = 0
    }


}
