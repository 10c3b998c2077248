package ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar

/** The app's message dialogs, snackbars and image loading. */
object AlertDialogHelper {
    @JvmStatic
    fun makeSnackbar(view: View?, message: CharSequence, duration: Int): Snackbar? =
        view?.let { Snackbar.make(it, message, duration) }

    @JvmStatic
    fun showSnackbar(view: View, message: CharSequence, duration: Int) {
        makeSnackbar(view, message, duration)?.show()
    }

    @JvmStatic
    fun show(view: View, message: CharSequence, duration: Int) = showSnackbar(view, message, duration)

    /**
     * A dialog with up to three buttons that each close it; [onDismiss] runs when it closes. A
     * button's icon sits before its text, and [fullWidthButton] stretches the buttons across.
     */
    @JvmStatic
    fun show(
        activity: Activity,
        title: String?,
        message: String?,
        positive: String?,
        negative: String?,
        neutral: String?,
        cancelable: Boolean,
        positiveIconId: Int?,
        negativeIconId: Int?,
        fullWidthButton: Boolean,
        title_image: Int?,
        onDismiss: (() -> Unit)?,
    ): AlertDialog {
        val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
        // With null listeners, each button only closes the dialog.
        positive?.let { builder.setPositiveButton(it, null) }
        negative?.let { builder.setNegativeButton(it, null) }
        neutral?.let { builder.setNeutralButton(it, null) }
        // Zero, like null, means no icon.
        if (title_image != null && title_image != 0) builder.setIcon(title_image)
        onDismiss?.let { action -> builder.setOnDismissListener { action() } }
        // Buttons exist only once the dialog is shown, so the decoration must come after this.
        val dialog = builder.show()
        fun Button?.decorate(iconId: Int?) {
            // getButton gives null for a button that was never set.
            if (this == null) return
            if (iconId != null && iconId != 0) setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0)
            if (fullWidthButton) layoutParams = layoutParams?.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).decorate(positiveIconId)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).decorate(negativeIconId)
        // The neutral button never gets an icon but still stretches with the others.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).decorate(null)
        return dialog
    }

    @JvmStatic
    fun showDialog(
        activity: Activity, title: String?, message: String?, positive: String?, negative: String?,
        neutral: String?, cancelable: Boolean, positiveIconId: Int?, negativeIconId: Int?,
        fullWidthButton: Boolean, title_image: Int?, onDismiss: (() -> Unit)?,
    ) = show(activity, title, message, positive, negative, neutral, cancelable, positiveIconId,
        negativeIconId, fullWidthButton, title_image, onDismiss)

    /**
     * A message dialog whose button hands its click to [onPositive] (the account page's logout while a
     * deletion is pending: the button cancels the deletion). [flags] is the caller's; nothing reads it.
     */
    @JvmStatic
    fun show(activity: Activity, onPositive: View.OnClickListener, message: String?, title: String?, flags: Int): AlertDialog? =
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(com.braronia.app.R.string.cancel_deletion) { dialog, _ ->
                onPositive.onClick((dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
            }.create()

    /** Loads [url] into [view], showing [placeholder] until it arrives or when it fails. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Int?, circle: Boolean) {
        // Glide.with(view) ties the load to the view's lifecycle.
        var request = Glide.with(view).load(url)
        // One image covers both loading and failure, and a null url also ends in the error image.
        if (placeholder != null) request = request.placeholder(placeholder).error(placeholder)
        if (circle) request = request.circleCrop()
        request.into(view)
    }
}
