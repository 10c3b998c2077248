package app.actions

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * What a base screen shows over its content: snackbars on the view [root] gives, and a blocking
 * progress spinner while an operation runs.
 */
class ScreenFeedback(private val fragment: Fragment, private val root: () -> View?) {
    /** The last snackbar shown, so a later state can dismiss it. */
    var snackbar: Snackbar? = null
    /**
     * Non-null while the spinner dialog is open.
     */
    private var progress: Dialog? = null

    fun dismissSnackbar() {
        // Forgets the snackbar too, so a second call does nothing.
        snackbar?.dismiss()
        snackbar = null
    }

    /** A null or blank message shows nothing. */
    /** Shows [message] (as showMessage). */
    fun show(message: String?) = showMessage(message)

    fun showMessage(message: String?) {
        val view = root() ?: return
        // Null or blank text shows nothing and keeps the previous [snackbar] reference.
        if (message.isNullOrBlank()) return
        // Overwrites [snackbar] without dismissing the one shown before.
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply { show() }
    }

    fun showContent() {
        root()?.visibility = View.VISIBLE
    }

    fun showLoading() {
        // Keeps repeated calls from stacking dialogs.
        if (progress?.isShowing == true) return
        progress = Dialog(fragment.requireContext()).apply {
            // The user cannot close it; only hideLoading does.
            setCancelable(false)
            setContentView(ProgressBar(context).apply { isIndeterminate = true })
            // Transparent so only the spinner shows, not a dialog box.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    fun hideLoading() {
        progress?.dismiss()
        progress = null
    }
}
