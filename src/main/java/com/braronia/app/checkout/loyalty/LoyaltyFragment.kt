/*
 * Shows a bottom sheet for entering loyalty points, backed by a ScoreViewModel that belongs to
 * this fragment alone. onCreateView inflates fragment_loyalty, binds it as FormPanelBinding and
 * obtains the view model from a ViewModelFactory. It then connects eight LiveData streams to
 * LoyaltyValueObserver instances numbered 0 through 7. It also sends typing in edtPoints to
 * instance 8 and clicks on two views to LoyaltyClickHandler. Observers follow the view lifecycle,
 * and the binding is cleared in onDestroyView, so view access is valid only between those two
 * calls.
 */
package com.braronia.app.checkout.loyalty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import app.ui.binding.FormPanelBinding
import app.cart.ui.ViewModelFactory
import app.score.LoyaltyClickHandler
import app.score.LoyaltyValueObserver
import app.score.ScoreViewModel
import unnamed.FunctionObserver
import app.util.StringUtils
import com.braronia.app.R

class LoyaltyFragment :
    BaseBottomSheetFragment() {

    /**
     * Non-null only from onCreateView until onDestroyView; getRootView and each binding!! throw
     * NullPointerException outside that window.
     */
    var binding: FormPanelBinding? = null
    /**
     * Assigned in onCreateView, so calling baseViewModel() before the first view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ScoreViewModel
    override fun getRootView(): View {
        return binding!!.root
    }

    override
    fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        state: Bundle?,
    ): View? {
        // Step 1: Inflate the base layout once
        val bindingRoot = inflater.inflate(R.layout.fragment_loyalty, parent, false)

        // Step 2: Initialize targeted binding
        binding = FormPanelBinding.bind(bindingRoot)

        val viewModelFactory = ViewModelFactory(requireActivity().application, 10)
        // Using this fragment's own viewModelStore keeps the ScoreViewModel per fragment instance
        // rather than shared with the hosting activity.
        viewModel =
            ViewModelProvider(
                viewModelStore,
                viewModelFactory,
                defaultViewModelCreationExtras
            )[ScoreViewModel::class.java]

        // Each stream gets a separate LoyaltyValueObserver with its own index: loyaltyLive 0,
        // pendingResult 1, and so on up to messageLive 7. Tying them to viewLifecycleOwner removes
        // them before onDestroyView runs, so none fires after binding is nulled.
        viewModel.loyaltyLive.observe(
            viewLifecycleOwner,
            FunctionObserver(
                20,
                LoyaltyValueObserver(
                    this,
                    DEFAULT_STATE
                )
            )
        )
        viewModel.pendingResult.observe(
            viewLifecycleOwner,
            FunctionObserver(
                20,
                LoyaltyValueObserver(
                    this,
                    1
                )
            )
        )
        viewModel.submitScore.observe(
            viewLifecycleOwner,
            FunctionObserver(
                20,
                LoyaltyValueObserver(
                    this,
                    2
                )
            )
        )
        viewModel.countLiv2.observe(
            viewLifecycleOwner,
            FunctionObserver(
                20,
                LoyaltyValueObserver(
                    this,
                    3
                )
            )
        )
        viewModel.streakLive.observe(
            viewLifecycleOwner,
            FunctionObserver(
                20,
                LoyaltyValueObserver(
                    this,
                    4
                )
            )
        )
        viewModel.rankLive.observe(
            viewLifecycleOwner,
            FunctionObserver(
                20,
                LoyaltyValueObserver(
                    this,
                    5
                )
            )
        )
        viewModel.bestResult.observe(
            viewLifecycleOwner,
            FunctionObserver(
                20,
                LoyaltyValueObserver(
                    this,
                    6
                )
            )
        )
        viewModel.messageLive.observe(
            viewLifecycleOwner,
            FunctionObserver(
                20,
                LoyaltyValueObserver(
                    this,
                    7
                )
            )
        )

        // Index 8 follows the eight LiveData observers, so typed points reach the same observer
        // type; the watcher is attached to the view itself, not to a lifecycle owner.
        StringUtils.addTextWatcher(
            binding!!.edtPoints,
            LoyaltyValueObserver(
                this,
                8
            )
        )
        // primaryButton uses kind 1 and checkBox uses kind 0 (DEFAULT_STATE); both handlers hold
        // this fragment.
        binding!!.primaryButton.setOnClickListener(
            LoyaltyClickHandler(
                fragment = this,
                kind = 1
            )
        )
        binding!!.checkBox.setOnClickListener(
            LoyaltyClickHandler(
                fragment = this,
                kind = DEFAULT_STATE
            )
        )

        return super.onCreateView(
            inflater,
            parent,
            state
        )
    }

    override
    fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so base-class teardown can still reach the view; clearing it lets the
        // destroyed view hierarchy be released.
        binding = null
    }

    override
    fun baseViewModel(): BaseViewModel = viewModel


    /**
     * Public so that code holding this fragment, such as the handlers given this above, can close
     * the sheet.
     */
    fun completeFlow() = dismiss()

    companion object {
        // Serves as both observer index 0 for loyaltyLive and click kind 0 for checkBox.
        const val DEFAULT_STATE = 0
    }

}
