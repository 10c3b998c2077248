package app.modifiers

import android.view.View
import android.widget.ProgressBar
import app.order.OrderDetailFragment
import app.ui.binding.ProfileBinding
import com.braronia.app.user.signup.SignUpFragment

// What DelayedAction's other kinds reach on their screens.

/** The account page's loading box: its text and spinner (kind 1 hides it). */
val ProfileBinding.loadingContainer: View get() = loadingProgress.parent as View
/**
 * The cast assumes the spinner's parent is a View. The container holds the text and the spinner.
 */
val ProfileBinding.loadingView: ProgressBar get() = loadingProgress

/** Stops the spinner. */
fun ProgressBar.stop() {
    // GONE frees the spinner's space in the layout. Nothing else about the bar changes.
    visibility = View.GONE
}

/** Shows messages on the order's sheet (kind 3). */
val OrderDetailFragment.navigator get() = app.actions.ScreenFeedback(this) { view }

/** The wait is over: the sign-up form shows again (kind 5). */
fun SignUpFragment.onDelayElapsed() = reloadScreen()
