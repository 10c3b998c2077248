package app.checkout4

import android.view.View
import androidx.fragment.app.DialogFragment

/** A dialog that shows the count of unread notifications in its badge. */
class NotificationBadgeFragment : DialogFragment() {
    /** The dialog's views: the badge. */
    class Views(val badge: View)

    var binding: Views? = null
}
