/*
 * Base for dialog fragments that share the activity-scoped AddressRouter and show the state from
 * getUiState as snackbars. onCreateView hooks StateObserver instances with indexes 0, 1 and 2 to
 * the loading, result and messages streams, then returns the subclass's content view. Those
 * observers write the snackbar field and call refresh and the router's reset. The start, resume,
 * pause and visibility callbacks forward to the same state object, so a null state turns them all
 * into no-ops.
 */
package app.actions

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import com.google.android.material.snackbar.Snackbar
import listeners.LayoutVisibilityListener
import observers.ObserverAdapter
import unnamed.FunctionObserver

abstract class BaseStateDialogFragment: DialogFragment(), LayoutVisibilityListener {
    /**
     * Uses the activity's store and factory, so all fragments of one activity share one
     * AddressRouter. First access needs an attached fragment, because requireActivity throws
     * otherwise.
     */
    val viewModel by createViewModelLazy(
        AddressRouter::class,
        { requireActivity().viewModelStore },
        ActivityExtrasProvider(this, 1),
        { requireActivity().defaultViewModelProviderFactory },
    )

    /** The router as a lazy value, and the loading it shows hidden again. */
    val mainViewModelLazy: Lazy<AddressRouter> = lazy { viewModel }
    fun hideLoading() = viewModel.hideLoading()

    /**
     * Written and dismissed by StateObserver; it holds the latest snackbar shown so a later
     * connectivity change or message can hide it.
     */
    var snackbar: Snackbar? = null

    override fun onHidden() {
        getUiState()?.setShown(false)
    }

    override fun onShown() {
        getUiState()?.setShown(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before DialogFragment installs the content view, since requestFeature must be
        // called before content is added to the window.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }

        // The observers are bound to viewLifecycleOwner, so they stop with the view and are
        // registered anew each time onCreateView runs.
        getUiState()?.apply {
            loading?.observe(
                viewLifecycleOwner,
                ObserverAdapter(StateObserver(
                    owner = this@BaseStateDialogFragment,
                    index = 0,
                ))
            )

            result?.observe(
                viewLifecycleOwner,
                ObserverAdapter(StateObserver(
                    owner = this@BaseStateDialogFragment,
                    index = 1,
                ))
            )

            messages?.observe(
                viewLifecycleOwner,
                FunctionObserver(
                    4,
                    StateObserver(
                        owner = this@BaseStateDialogFragment,
                        index = 2,
                    ),
                )
            )
        }

        return createContentView()
    }

    override fun onPause() {
        super.onPause()
        getUiState()?.detach(requireContext())
    }

    override fun onResume() {
        super.onResume()
        getUiState()?.attach(requireContext())
    }

    override fun onStart() {
        super.onStart()
        getUiState()?.attachTo(requireContext(), this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener gets this fragment as its LayoutVisibilityListener, which routes onShown
        // and onHidden to setShown on the state.
        view.addOnLayoutChangeListener(LayoutChangeListener(
            v = view,
            delegate = this,
        ))
    }

    fun refresh() = viewModel.reload()

    abstract fun createContentView(): View

    abstract fun getUiState(): BaseViewModel?

    companion object {
        const val defaultId = 0
    }
}
