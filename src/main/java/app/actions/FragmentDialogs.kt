package app.actions

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * An alert over this fragment: each button that has a text runs its action, then closes the
 * alert. Without any button text the alert gets an OK button.
 */
fun Fragment.showAlert(
    title: String? = null,
    message: String? = null,
    positive: String? = null,
    negative: String? = null,
    neutral: String? = null,
    onPositive: (() -> Any?)? = null,
    onNegative: (() -> Any?)? = null,
    onNeutral: (() -> Any?)? = null,
) {
    // OK is added only when no button has text. All null gives one OK button. positive null with
    // negative "No" gives no positive button, and [onPositive] never runs.
    val ok = positive ?: getString(android.R.string.ok).takeIf { negative == null && neutral == null }
    // requireContext throws if the fragment is detached when the alert is asked for.
    AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
        .apply { ok?.let { setPositiveButton(it) { _, _ -> onPositive?.invoke() } } }
        .apply { negative?.let { setNegativeButton(it) { _, _ -> onNegative?.invoke() } } }
        .apply { neutral?.let { setNeutralButton(it) { _, _ -> onNeutral?.invoke() } } }
        .show()
}

/** A question with a yes and a no button. */
fun Fragment.showConfirmDialog(
    title: String?,
    message: String?,
    positive: String?,
    negative: String?,
    onPositive: (() -> Any?)? = null,
    onNegative: (() -> Any?)? = null,
) = showAlert(title, message, positive, negative, onPositive = onPositive, onNegative = onNegative)

/** An alert whose positive button runs [action]. */
fun Fragment.showDialog(
    title: String? = null,
    text: String? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    action: (() -> Any?)? = null,
) = showAlert(title, text, positiveText, negativeText, onPositive = action)

/** A snackbar with [message] over this fragment's view. */
fun Fragment.showSnackbar(message: String, duration: Int = Snackbar.LENGTH_LONG) {
    // Without a view (before onCreateView or after onDestroyView) nothing shows.
    view?.let { Snackbar.make(it, message, duration).show() }
}

/**
 * Shows [message] (else [errorMessage]) in a snackbar; given a [title] or [confirmText] it is an
 * alert instead, whose button runs [onConfirm].
 */
fun Fragment.showMessage(
    message: String? = null,
    errorMessage: String? = null,
    title: String? = null,
    confirmText: String? = null,
    onConfirm: (() -> Any?)? = null,
) {
    // With both texts null nothing shows. [message] wins over [errorMessage] when both are given.
    val text = message ?: errorMessage ?: return
    // Either [title] or [confirmText] is enough to turn the snackbar into an alert.
    if (title == null && confirmText == null) showSnackbar(text)
    else showAlert(title, text, confirmText, onPositive = onConfirm)
}

/** An alert whose positive button runs [actionSupplier] (the home page's announcements). */
fun Fragment.showDialog(title: String?, text: String?, actionSupplier: app.home.ActionCallback) =
    showAlert(title, text, onPositive = { actionSupplier.invoke() })
