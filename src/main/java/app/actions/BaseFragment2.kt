package app.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

/**
 * Base of the app's screens: its model follows the network while the screen is resumed; messages,
 * errors and the progress spinner are shown over [getRootView].
 */
abstract class BaseFragment2 : Fragment() {
    /** The view snackbars are shown on; the fragment's view unless a screen names another. */
    open fun getRootView(): View? = view

    /** A screen that builds its views in onCreateView and calls super there gets its root view shown. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = getRootView()

    /** The screen's model; null when it has none to attach. */
    open fun baseViewModel(): BaseViewModel? = null

    /** The model of a page's own app bar; none by default. */
    open fun getCustomAppBar(): BaseViewModel? = null

    /** Sets the page's click listeners. */
    open fun initListeners() {}

    /** Shows short messages on the page (show). */
    fun getMessenger() = feedback

    private val feedback = ScreenFeedback(this) { getRootView() }

    /** The last snackbar shown, so a later state can dismiss it. */
    var snackbar: Snackbar?
        get() = feedback.snackbar
        set(value) { feedback.snackbar = value }

    fun snackbarView(): View? = getRootView()
    fun dismissSnackbar() = feedback.dismissSnackbar()
    fun showMessage(message: String?) = feedback.showMessage(message)
    fun showError(message: String?) = feedback.showMessage(message)
    fun showContent() = feedback.showContent()
    fun showLoading() = feedback.showLoading()
    fun hideLoading() = feedback.hideLoading()
    fun showProgress() = feedback.showLoading()
    fun showProgress(show: Boolean) = if (show) feedback.showLoading() else feedback.hideLoading()
    fun hideProgress() = feedback.hideLoading()

    /** Loads the screen's data again. */
    open fun reload() {}
    open fun refresh() {}

    /** Hook for a screen whose settings have loaded. */
    open fun onSettingsLoaded() {}

    fun showSnackbar(message: String, duration: Int = Snackbar.LENGTH_LONG) {
        getRootView()?.let { Snackbar.make(it, message, duration).show() }
    }

    override fun onResume() {
        super.onResume()
        baseViewModel()?.attach(requireContext())
    }

    override fun onPause() {
        super.onPause()
        baseViewModel()?.detach(requireContext())
    }

    /** Goes back as the back button does. */
    /** Shows [error] (a string id) on [layout], or clears it; a password field's error leaves room for its toggle icon. */
    fun updateInputLayout(layout: TextInputLayout, valid: Boolean, error: Int?, password: Boolean) {
        layout.error = if (valid || error == null) null else getString(error)
        if (password) layout.errorIconDrawable = null
    }

    fun navigateBack() = requireActivity().onBackPressedDispatcher.onBackPressed()

    /** Hook for a screen whose data has arrived. */
    open fun onDataReady() {}

    /** Hook run after the screen is created. */
    open fun onPostCreate() {}

    /** An alert over this screen (the one [Fragment.showAlert] shows). */
    fun showAlert(title: String? = null, message: String? = null, positive: String? = null, negative: String? = null,
                  neutral: String? = null, onPositive: (() -> Any?)? = null, onNegative: (() -> Any?)? = null,
                  onNeutral: (() -> Any?)? = null) =
        (this as Fragment).showAlert(title, message, positive, negative, neutral, onPositive, onNegative, onNeutral)

    /** Hook for a screen once it is set up. */
    open fun onReady() {}

    /** A checkout step's data is loaded. */
    open fun onStepLoaded() {}

    companion object {
        /** Read by DismissCallback. */
        const val state = 0

        fun showAlert(
            fragment: Fragment, title: String? = null, message: String? = null, positive: String? = null,
            negative: String? = null, neutral: String? = null, onPositive: (() -> Any?)? = null,
            onNegative: (() -> Any?)? = null, onNeutral: (() -> Any?)? = null,
        ) = fragment.showAlert(title, message, positive, negative, neutral, onPositive, onNegative, onNeutral)

        /** An alert with [msg] and one button, [btn]. */
        fun showDialog(fragment: Fragment, msg: String?, btn: String?) = fragment.showAlert(message = msg, positive = btn)
    }
}
