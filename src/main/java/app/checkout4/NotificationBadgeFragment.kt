package app.checkout4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.cart.ReactiveHandler
import app.notifications.NotificationsFragment
import app.notifications.SearchViewModel
import com.braronia.app.R

/**
 * The notifications page over the main screen, opened by its notifications item and the account
 * page's Inbox: the unread count in its badge (ReactiveHandler kind 11), "mark all" and the lists
 * (NotificationsFragment). The count is the main screen's notifications model's.
 */
class NotificationBadgeFragment : DialogFragment() {
    /** The dialog's views: the badge. */
    class Views(val badge: View)

    /**
     * Set only between onCreateView and onDestroyView. It is cleared there so the destroyed view
     * is not held.
     */
    var binding: Views? = null
    /**
     * The activity's instance, so the badge shows the same count as the main screen.
     */
    val notifications: SearchViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme) // a page over the whole screen
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notification_badge, container, false).also { binding = Views(it.findViewById(R.id.badge)) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so observers end with the view and are not doubled when the
        // view is created again.
        notifications.unreadCount.observe(viewLifecycleOwner, ReactiveHandler(this, 11))
        view.findViewById<View>(R.id.mark_all).setOnClickListener { notifications.refreshNotifications() }
        // Only on first creation. After a restore the child manager already holds the list, and
        // replacing it would build another one.
        if (savedInstanceState == null) childFragmentManager.beginTransaction().replace(R.id.notifications_list, NotificationsFragment()).commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
