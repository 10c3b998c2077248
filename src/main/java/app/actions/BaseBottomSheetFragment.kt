package app.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

/** Base of the app's bottom sheets; as [BaseFragment2], for a sheet. */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    /** The view snackbars are shown on; the fragment's view unless a screen names another. */
    open fun getRootView(): View? = view

    /** A sheet's view is the root its binding holds ([getRootView]). */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = getRootView()

    /** The sheet's model; null when it has none to attach. */
    open fun baseViewModel(): BaseViewModel? = provideViewModel()

    /** The sheet's model, as some sheets name it. */
    open fun provideViewModel(): BaseViewModel? = null

    /** Whether the sheet may be dragged (down to close). */
    fun setDraggable(draggable: Boolean) {
        (dialog as? com.google.android.material.bottomsheet.BottomSheetDialog)?.behavior?.isDraggable = draggable
    }

    /**
     * It takes a function rather than the view, so each message uses the root current at that
     * moment, or none once the view is gone.
     */
    private val feedback = ScreenFeedback(this) { getRootView() }

    /** The last snackbar shown, so a later state can dismiss it. */
    var snackbar: Snackbar?
        get() = feedback.snackbar
        set(value) { feedback.snackbar = value }

    fun snackbarView(): View? = getRootView()
    fun dismissSnackbar() = feedback.dismissSnackbar()
    fun showMessage(message: String?) = feedback.showMessage(message)
    /**
     * Errors go the same way as plain messages.
     */
    fun showError(message: String?) = feedback.showMessage(message)
    fun showContent() = feedback.showContent()
    fun showLoading() = feedback.showLoading()
    fun hideLoading() = feedback.hideLoading()
    /**
     * Progress and loading share one indicator.
     */
    fun showProgress() = feedback.showLoading()
    fun showProgress(show: Boolean) = if (show) feedback.showLoading() else feedback.hideLoading()
    fun hideProgress() = feedback.hideLoading()

    /** Shows [error] (a string id) on [layout], or clears it, as BaseFragment2.updateInputLayout. */
    fun showError(layout: TextInputLayout, valid: Boolean, error: Int?, password: Boolean) {
        // The error is cleared when the input is valid or when no message id is given.
        layout.error = if (valid || error == null) null else getString(error)
        // Password fields show the error text with no error icon.
        if (password) layout.errorIconDrawable = null
    }

    /** Shows the sheet in [manager]. */
    fun present(manager: FragmentManager) = show(manager, javaClass.simpleName)

    /** Shows the sheet in [manager], as [present]. */
    fun show(manager: FragmentManager) = present(manager)

    /** The sheet's views set up: whether it may be dragged ([setDraggable]). */
    fun setupViews(draggable: Boolean) = setDraggable(draggable)

    /** Follows this value while the sheet's view lives. */
    fun <T> androidx.lifecycle.LiveData<T>.observeK(handler: (T) -> Unit) = observe(viewLifecycleOwner) { handler(it) }

    /** Shows each message of this value on the sheet ([showMessage]) while its view lives. */
    fun androidx.lifecycle.LiveData<String?>.attachSnackBar() = observe(viewLifecycleOwner) { showMessage(it) }

    /** The sheet's dialog, whose title the sheet sets. */
    fun header(): android.app.Dialog = requireDialog()

    /** The sheet's back button closes it. */
    fun backPressed() = dismiss()

    fun showSnackbar(message: String, duration: Int) {
        // Nothing is shown once the view is gone.
        getRootView()?.let { Snackbar.make(it, message, duration).show() }
    }

    override fun onResume() {
        super.onResume()
        // The model is attached only while resumed. onPause detaches it again, so baseViewModel
        // must return the same instance both times.
        baseViewModel()?.attach(requireContext())
    }

    override fun onPause() {
        super.onPause()
        baseViewModel()?.detach(requireContext())
    }

    companion object {
        /**
         * Title, text, buttons and action all default to none. The dialog is shown through the
         * fragment's showDialog.
         */
        fun showDialog(
            fragment: Fragment, title: String? = null, text: String? = null, positiveText: String? = null,
            negativeText: String? = null, action: (() -> Any?)? = null,
        ) = fragment.showDialog(title, text, positiveText, negativeText, action)
    }
}
