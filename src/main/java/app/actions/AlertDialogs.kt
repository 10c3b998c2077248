package app.actions

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.braronia.app.core.eventbus.AccountDeletedEvent
import com.braronia.app.core.eventbus.TokenExpiredEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the checkout activities: while started it hears the session's end on the EventBus, and
 * it shows the alerts its screens ask for.
 */
abstract class AlertDialogs : AppCompatActivity() {
    override fun onStart() {
        super.onStart()
        // Events arrive only between start and stop, and non-sticky ones posted while stopped are
        // missed. EventBus rejects a class with no @Subscribe method, which the handlers below
        // provide.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistering before super.onStop keeps events from arriving during the stop.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Delivered on the main thread. Empty by default, for subclasses to override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAccountDeletedEvent(eventBus: AccountDeletedEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onTokenExpiredEvent(eventBus: TokenExpiredEvent) {}

    /** Shows [title] in the action bar; null clears it. */
    open fun onTitleChanged(title: String?) {
        // A null title becomes empty text. Without an action bar nothing happens.
        supportActionBar?.title = title ?: ""
    }

    /** An alert whose positive button runs [onConfirm]; either button closes it. */
    fun showAlert(title: String?, message: String?, positiveText: String?, negativeText: String? = null, onConfirm: (() -> Unit)? = null) {
        // The dialog is not cancelable, so only a button closes it. Without negativeText there is
        // only the positive button.
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
            .setPositiveButton(positiveText) { _, _ -> onConfirm?.invoke() }
            .apply { negativeText?.let { setNegativeButton(it, null) } }
            .show()
    }

    /** The same dialogs for callers that hold the activity (MainActivity's observers). */
    companion object {
        /** A question; the positive button runs [onConfirm], either button closes it. */
        @JvmStatic
        fun showConfirm(activity: android.app.Activity, message: String?, positiveText: String?, negativeText: String?, onConfirm: (() -> Any?)?) {
            // Back or a tap outside also closes it, and that runs no action.
            AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(positiveText) { _, _ -> onConfirm?.invoke() }
                .setNegativeButton(negativeText, null)
                .show()
        }

        /**
         * Parameters come as negative, positive, neutral, but they are passed on in showDialog's
         * order: negative, neutral, positive.
         */
        @JvmStatic
        fun showAlert(activity: android.app.Activity, title: String?, message: String?, negativeText: String?, positiveText: String?,
                      neutralText: String?, onNegative: (() -> Any?)?, onPositive: (() -> Any?)?) =
            showDialog(activity, title, message, negativeText, neutralText, positiveText, onNegative, onPositive)

        @JvmStatic
        fun showDialog(activity: android.app.Activity, message: String?) = showDialog(activity, null, message, null, null, activity.getString(android.R.string.ok), null)

        @JvmStatic
        fun showDialog(activity: android.app.Activity, title: String?, message: String?, negativeText: String?, neutralText: String?,
                       positiveText: String?, onPositive: (() -> Any?)?) =
            showDialog(activity, title, message, negativeText, neutralText, positiveText, null, onPositive)

        /** A dialog of up to three buttons; the negative and positive ones run their action, any closes it. */
        @JvmStatic
        fun showDialog(activity: android.app.Activity, title: String?, message: String?, negativeText: String?, neutralText: String?,
                       positiveText: String?, onNegative: (() -> Any?)?, onPositive: (() -> Any?)?) {
            // A null text leaves that button out. The neutral button never runs an action.
            AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText) { _, _ -> onNegative?.invoke() }
                .setNeutralButton(neutralText, null)
                .setPositiveButton(positiveText) { _, _ -> onPositive?.invoke() }
                .show()
        }
    }
}
