package app.actions

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/** A question in an alert dialog with up to three answers; each chosen answer runs its callback. */
object DialogActions {
    fun show(
        fragment: Fragment,
        message: String,
        yesAction: String? = null,
        noAction: String? = null,
        cancelAction: String? = null,
        yesCallback: (() -> Unit)? = null,
        noCallback: (() -> Unit)? = null,
    ): AlertDialog {
        // requireContext throws if the fragment is not attached.
        val builder = AlertDialog.Builder(fragment.requireContext()).setMessage(message)
        // A button is added only when it has a label; a callback without a label never runs.
        if (yesAction != null) builder.setPositiveButton(yesAction) { _, _ -> yesCallback?.invoke() }
        if (noAction != null) builder.setNegativeButton(noAction) { _, _ -> noCallback?.invoke() }
        // The neutral button only closes the dialog.
        if (cancelAction != null) builder.setNeutralButton(cancelAction, null)
        // Returns the shown dialog so the caller can dismiss it.
        return builder.show()
    }
}
