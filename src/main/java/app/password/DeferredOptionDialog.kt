package app.password

import androidx.fragment.app.Fragment
import app.actions.showAlert

/** An alert with [message], shown once the fragment's view has settled (posted to its view). */
fun Fragment.showDeferredOptionDialog(
    message: String?,
    positiveButtonText: String?,
    onNegativeButtonClick: (() -> Any?)?,
    onPositiveButtonClick: (() -> Any?)?,
    onPrimaryButtonClick: (() -> Any?)?,
) = view?.post {
    // The positive click prefers onPositiveButtonClick and falls back to the primary one. Without
    // a view nothing is posted, and the call returns null.
    showAlert(message = message, positive = positiveButtonText,
        onPositive = onPositiveButtonClick ?: onPrimaryButtonClick, onNegative = onNegativeButtonClick)
}
