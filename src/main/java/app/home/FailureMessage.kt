package app.home

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Shows a failed load's [message] over [view] while the page has its [activity]. */
fun failureMessage(message: String, activity: Activity?, view: View) {
    // A page already detached has no activity, so the message is dropped then.
    if (activity != null) Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
}
