/*
 * Shows a full-height bottom sheet with two lists, a days list and a times list, driven by a
 * MainViewModel that belongs to this fragment. onCreateDialog runs before onCreateView and creates
 * an expanded BottomSheetDialog whose peek height equals the display height. onCreateView binds
 * fragment_ordering_time and obtains the view model. It puts a shared divider and an ItemAdapter
 * on each list, with modes 0 and 1, and each adapter gets an ItemClickCallback of the same mode.
 * Eight LiveData streams feed OrderingTimeObserver instances numbered 0–7, and two views send
 * clicks to OrderingTimeClickHandler. The binding is cleared in onDestroyView, so view access is
 * valid only between onCreateView and onDestroyView.
 */
package com.braronia.app.checkout.orderingtime

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.actions.BaseBottomSheetFragment
import app.actions.BaseViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.binding.ProgressScreenBinding
import drawables.ContextDrawables
import app.cart.ui.ViewModelFactory
import observers.ObserverAdapter
import app.store.ui.ItemAdapter
import app.store.ui.ItemClickCallback
import app.store.ui.MainViewModel
import store.OrderingTimeClickHandler
import store.OrderingTimeObserver
import unnamed.FunctionObserver
import app.ui.widgets.DividerItemDecoration
import com.braronia.app.R

class OrderingTimeFragment :
    BaseBottomSheetFragment() {

    /**
     * Assigned in onCreateView; provideViewModel before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MainViewModel
    var binding: ProgressScreenBinding? = null
    /**
     * Both adapters are rebuilt on every onCreateView, so each new view gets fresh adapters; days
     * go to firstGuideRecycler and times to secondGuideRecycler.
     */
    lateinit var daysAdapter: ItemAdapter
    lateinit var timesAdapter: ItemAdapter

    override
    fun getRootView(): View {
        return binding!!.root
    }

    override
    fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Get the screen height
        val height = Resources.getSystem().displayMetrics.heightPixels

        val dialog =
            BottomSheetDialog(
                requireContext(),
                R.style.DefaultBottomSheetDialog
            )
        val behavior = dialog.behavior

        // Set behavior properties
        behavior.state =
            BottomSheetBehavior
                .STATE_EXPANDED
        // A peek height equal to the display height makes the collapsed state as tall as the
        // expanded one; on a 2400 px display both are 2400 px, so the sheet has no shorter resting
        // height.
        behavior.peekHeight =
            height  // Ensures it starts at full height

        return dialog
    }

    override
    fun onCreateView(
        inflater: LayoutInflater,
        parent:
        ViewGroup?,
        state: Bundle?,
    ): View? {
        // Step 1: Inflate the base layout once
        val bindingRoot = inflater.inflate(R.layout.fragment_ordering_time, parent, false)

        // Step 2: Initialize targeted binding
        binding = ProgressScreenBinding.bind(bindingRoot)
        val viewModelFactory = ViewModelFactory(requireActivity().application, 11)
        // Scoped to this fragment's viewModelStore, so MainViewModel here is not shared with the
        // activity or other fragments.
        viewModel =
            ViewModelProvider(
                viewModelStore,
                viewModelFactory,
                defaultViewModelCreationExtras
            )[MainViewModel::class.java]
        // Step 3: Setup RecyclerView
        ContextDrawables.getDrawable(
            requireContext(),
            R.drawable.list_divider
        )
            ?.let {
                // Runs only when the drawable lookup is non-null; otherwise neither list gets a
                // divider. One decoration instance is added to both RecyclerViews, and the view is
                // freshly inflated each time, so decorations do not pile up.
                DividerItemDecoration(it).apply {
                    binding!!.secondGuideRecycler
                        .addItemDecoration(this)
                    binding!!.firstGuideRecycler
                        .addItemDecoration(this)
                }
            }
        // The adapter mode and its callback index match (0 here, 1 for times), which keeps each
        // list's clicks paired with its own mode.
        daysAdapter =
            ItemAdapter(
                DEFAULT_MODE,
                ItemClickCallback(
                    this,
                    DEFAULT_MODE
                )
            )
        binding!!.firstGuideRecycler
            .adapter = daysAdapter
        timesAdapter =
            ItemAdapter(
                1,
                ItemClickCallback(
                    this,
                    1
                )
            )
        binding!!.secondGuideRecycler
            .adapter = timesAdapter


        // Step 5: Observe LiveData
        viewModel.messages.observe(
            viewLifecycleOwner,
            FunctionObserver(
                21,
                OrderingTimeObserver(
                    this,
                    DEFAULT_MODE
                )
            )
        )
        // Each stream has its own observer index, from messages 0 through storeState 7.
        viewModel.storeOpenLabel.observe(
            viewLifecycleOwner,
            FunctionObserver(
                21,
                OrderingTimeObserver(
                    this,
                    1
                )
            )
        )

        viewModel.searchLabel.observe(
            viewLifecycleOwner,
            FunctionObserver(
                21,
                OrderingTimeObserver(
                    this,
                    2
                )
            )
        )
        viewModel.items.observe(
            viewLifecycleOwner,
            FunctionObserver(
                21,
                OrderingTimeObserver(
                    this,
                    3
                )
            )
        )
        // searchQuery (4), searchResults (5) and storeState (7) are wrapped in ObserverAdapter,
        // while the other five use FunctionObserver with 21.
        viewModel.searchQuery.observe(
            viewLifecycleOwner,
            ObserverAdapter(
                OrderingTimeObserver(
                    this,
                    4
                )
            )
        )
        viewModel.searchResults.observe(
            viewLifecycleOwner,
            ObserverAdapter(
                OrderingTimeObserver(
                    this,
                    5
                )
            )
        )
        viewModel.statusLabel.observe(
            viewLifecycleOwner,
            FunctionObserver(
                21,
                OrderingTimeObserver(
                    this,
                    6
                )
            )
        )
        viewModel.storeState.observe(
            viewLifecycleOwner,
            ObserverAdapter(
                OrderingTimeObserver(
                    this,
                    7
                )
            )
        )

        // iconView sends action 0 (DEFAULT_MODE) and actionButton sends action 1.
        binding!!.iconView.setOnClickListener(
            OrderingTimeClickHandler(
                fragment = this,
                action = DEFAULT_MODE
            )
        )
        binding!!.actionButton.setOnClickListener(
            OrderingTimeClickHandler(
                fragment = this,
                action = 1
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
        // The viewLifecycleOwner observers are already removed by this point, so clearing the
        // binding cannot race an observer update.
        binding = null
    }

    override
    fun provideViewModel(): BaseViewModel = viewModel

    companion object {
        /**
         * Shared value 0 used as the days adapter mode, its callback index, the messages observer
         * index and the iconView action.
         */
        const val DEFAULT_MODE = 0
    }
}
