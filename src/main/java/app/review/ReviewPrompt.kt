package app.review

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.order.ClearCartWorker
import app.order.checkReviewPrompt
import app.repository.OrderRepository
import kotlinx.coroutines.launch
import repository.AccountRepository

/** After an order: asks for a review of the app (ReviewDialog) when the prompt is due (checkReviewPrompt); else the order is counted at once. */
object ReviewPrompt {
    fun afterOrder(activity: FragmentActivity) {
        // Scoped to the activity, so repeated calls in the same activity share one
        // ClearCartWorker.
        val orders = ViewModelProvider(activity, viewModelFactory {
            initializer { ClearCartWorker(activity.application, OrderRepository(activity)) }
        })[ClearCartWorker::class.java]
        // Cancelled with the activity's lifecycle; if that happens before the check ends, neither
        // the dialog nor the count runs.
        activity.lifecycleScope.launch {
            // Suspends until the check is done, so the event read next reflects it.
            orders.checkReviewPrompt()
            // Anything but true (no event yet, null or false) counts the order instead of asking.
            if (orders.events.value?.getContent() == true) {
                ReviewDialog().apply { page = "checkout" }.show(activity.supportFragmentManager, ReviewDialog::class.java.simpleName)
            } else CartViewModel(activity.application, AccountRepository(activity)).resetReviewCoroutine()
        }
    }
}
