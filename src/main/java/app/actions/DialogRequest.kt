package app.actions

/** A dialog a job asks the activity to show: its texts, the buttons' actions, whether it cancels. */
class DialogRequest(
    val title: String?,
    val message: String?,
    val positiveLabel: String?,
    val negativeLabel: String?,
    val neutralLabel: String?,
    val onPositive: (() -> Any?)?,
    val onNegative: (() -> Any?)?,
    val onNeutral: (() -> Any?)?,
    val cancelable: Boolean,
)
